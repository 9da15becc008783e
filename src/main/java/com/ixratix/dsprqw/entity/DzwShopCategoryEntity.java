/*
 * Holds a code, a message and a list of Data entries whose fourteen fields are all strings. Both
 * levels print through a reflective toString.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class DzwShopCategoryEntity implements Serializable {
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
        // The ternary guards the substring. With zero fields, res.length() - 1 would be -1 and
        // substring would throw, so the empty text is used as it is.
        return this.getClass().getSimpleName() + "[" + (fields.length == 0 ? res : res.substring(0, res.length() - 1)) + "]";
    }
    public class Data implements Serializable{

        /**
         * limit, page and validity are strings here, not ints, so they print exactly as stored.
         */
        public String id;
        public String categoryName;
        public String limit;
        public String validity;
        public String page;
        public String remark;
        public String creatorTime;
        public String creatorIp;
        public String creatorId;
        public String creator;
        public String ext4;
        public String ext3;
        public String ext2;
        public String ext1;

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
