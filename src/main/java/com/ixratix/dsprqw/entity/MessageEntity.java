/*
 * Response envelope of code and msg whose data holds a records list, each record carrying a title,
 * content and creation time as strings.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.util.List;

public class MessageEntity implements Serializable {

    public int code;
    public String msg;
    public Data data;

    public class Data implements Serializable {

        public List<Records> records;

        public class Records implements Serializable {

            public String title;
            public String content;
            public String creatorTime;
        }
    }
}
