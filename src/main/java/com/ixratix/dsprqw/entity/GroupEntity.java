/*
 * Response envelope of code, msg and a list of id and name pairs, held in public fields.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.util.List;

public class GroupEntity implements Serializable {

    public int code;
    public String msg;
    public List<Data> data;

    public class Data implements Serializable {

        public String id;
        public String name;
    }
}
