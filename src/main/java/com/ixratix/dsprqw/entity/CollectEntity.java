/*
 * Holds a code, a message and a Data page whose Records list holds one SupperPic object per
 * record, giving four levels of inner classes. Printing the outer object walks down all four
 * levels. Each class builds its text from its public fields by reflection, and concatenation calls
 * toString on the nested values. The page fields mix int counters, which default to 0, with boxed
 * Booleans and strings, which stay null until set.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class CollectEntity implements Serializable {
    public Data data;
    public int code;
    public String msg;

    @Override
    public String toString() {
        String res= "";
        Field[] fields = this.getClass().getFields();
        for (Field field : this.getClass().getFields()) {
            try {
                res += field.getName() + "=" + field.get(this) + "\n,";
            } catch (Exception e) {
            }
        }
        // Example: with two fields a=1 and b=null, the loop builds a=1\n,b=null\n, and the
        // substring drops only the final comma, giving Name[a=1\n,b=null\n]. With no public fields
        // the empty string is kept, giving Name[].
        return this.getClass().getSimpleName() + "[" + (fields.length == 0 ? res : res.substring(0, res.length() - 1)) + "]";
    }

    public class Data implements Serializable{
        public int pages;
        /**
         * The list prints in the standard list format: square brackets around each Records' own
         * text, separated by commas. If the list is unset it prints as null.
         */
        public List<Records> records;
        public int size;
        public Boolean searchCount;
        public int total;
        public int current;
        public int offset;
        public int limit;
        public int offsetCurrent;
        public String orderByField;
        public String condition;
         public Boolean openSort;
        public Boolean asc;

        @Override
        public String toString() {
            String res= "";
            Field[] fields = this.getClass().getFields();
            for (Field field : this.getClass().getFields()) {
                try {
                    res += field.getName() + "=" + field.get(this) + "\n,";
                } catch (Exception e) {
                }
            }
            return this.getClass().getSimpleName() + "[" + (fields.length == 0 ? res : res.substring(0, res.length() - 1)) + "]";
        }

        /**
         * Being inner classes, a Records can only be created with an enclosing Data, and a
         * SupperPic only with an enclosing Records.
         */
        public class Records implements Serializable{

            public String id;
            public String uId;
            public String pId;
            public SupperPic supperPic;
            public String cType;
            public String creatorTime;

            @Override
            public String toString() {
                String res= "";
                Field[] fields = this.getClass().getFields();
                for (Field field : this.getClass().getFields()) {
                    try {
                        res += field.getName() + "=" + field.get(this) + "\n,";
                    } catch (Exception e) {
                    }
                }
                return this.getClass().getSimpleName() + "[" + (fields.length == 0 ? res : res.substring(0, res.length() - 1)) + "]";
            }

            /**
             * All twelve fields are strings, so nothing here is parsed or checked. Unset fields
             * print as null.
             */
            public class SupperPic implements Serializable{

                public String id;
                public String pid;
                public String cNameChild;
                public String remark;
                public String status;
                public String name;
                public String cTime;
                public String thumburl;
                public String iconUrl;
                public String zanNum;
                public String content;
                public String cid;

                @Override
                public String toString() {
                    String res= "";
                    Field[] fields = this.getClass().getFields();
                    for (Field field : this.getClass().getFields()) {
                        try {
                            res += field.getName() + "=" + field.get(this) + "\n,";
                        } catch (Exception e) {
                        }
                    }
                    return this.getClass().getSimpleName() + "[" + (fields.length == 0 ? res : res.substring(0, res.length() - 1)) + "]";
                }
            }

        }

    }
}
