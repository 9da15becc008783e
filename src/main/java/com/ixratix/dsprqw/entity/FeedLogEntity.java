/*
 * Holds a code, a message, three Boolean status flags and a Data page whose Records list has
 * sixteen string fields. No level overrides toString, so printing shows Object's default text.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.util.List;

public class FeedLogEntity implements Serializable {

    public int code;
    public String msg;
    /**
     * These flags are boxed, so each one is null until set. Unboxing an unset flag into a boolean
     * would throw a NullPointerException.
     */
    public Boolean success;
    public Boolean failed;
    public Boolean error;
    public Data data ;


    public class Data implements Serializable {

        public int pages;
        public List<Records> records;
          public Boolean searchCount;
        public int total;
        public int current;
        public int size;
        public int offset;
        public int limit;
        public int offsetCurrent;
        public String orderByField;
        public String condition;
         public Boolean openSort;
        public Boolean asc;


      /**
       * Because this is a non-static inner class, each Records needs an enclosing Data, which in
       * turn needs an enclosing FeedLogEntity.
       */
      public class Records implements Serializable {

            public String id;
            public String appKey;
            public String creator;
            public String creatorId;
            public String creatorIp;
            public String creatorTime;
            public String ext1;
            public String ext2;
            public String ext3;
            public String ext4;
            public String feed;
            public String limit;
            public String page;
            public String remark;
            public String answer;
            public String validity;
        }
    }
}
