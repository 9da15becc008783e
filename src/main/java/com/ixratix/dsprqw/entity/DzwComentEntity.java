/*
 * Holds a code, a message and a list of Data entries. Each entry has seven string fields plus a
 * list of Feeds. Feeds declares no fields, so it always prints as Feeds[], and an entry's feeds
 * list prints as brackets around those. Every level uses the same reflective toString built from
 * public fields.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class DzwComentEntity implements Serializable {

    public int code;
    public List<Data> data ;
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
        return this.getClass().getSimpleName() + "[" + (fields.length == 0 ? res : res.substring(0, res.length() - 1)) + "]";
    }

    public class Data implements Serializable{

        public String id;
        public String content;
        public String userId;
        public String contentId;
        public String logo;
        public String createTime;
        public String nickName;

        /**
         * A null list prints as null, and an empty one as [].
         */
        public List<Feeds> feeds ;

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
        public class Feeds implements Serializable {

            /**
             * With no public fields the loop never runs, so res stays empty. The substring branch
             * is then skipped, and the result is Feeds[].
             */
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
