/*
 * Holds a code, a message and a list of Data entries, each a flat set of twenty-one string fields.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.util.List;

public class DzwVideoInfo implements Serializable {
    public int  code;
    public List<Data> data ;
    public String msg;

    /**
     * Neither level declares a toString, so printing falls back to Object's class name and hash
     * code rather than field values. Width and height are stored as strings here.
     */
    public class Data implements Serializable{
            public String remark;
            public String validity;
            public String duration;
            public String isDianzan;
            public String playCount;
            public String coverUrl;
            public String contentType;
            public String likeCount;
            public String downloadUrl;
            public String cid;
            public String desc;
            public String height;
            public String logo;
            public String userId;
            public String width;
            public String id;
            public String url;
            public String comentNum;
            public String nickName;
            public String status;
            public String zanCount;
    }
}
