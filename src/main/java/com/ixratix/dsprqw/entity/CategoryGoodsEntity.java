/*
 * Wraps a code, a message and one Data page object. The page carries int counters, Boolean flags
 * and a list of Records whose fields are all strings. All three levels share the same reflective
 * toString, so printing the outer object descends into Data and then into each Records, because
 * string concatenation calls their toString. The nested classes are inner classes, so a Records is
 * tied to a Data, which is tied to a CategoryGoodsEntity.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class CategoryGoodsEntity implements Serializable {

    public Data data;
    public int code;
    public String msg;

    @Override
    public String toString() {
        String res= "";
        Field[] fields = this.getClass().getFields();
        for (Field field : this.getClass().getFields()) {
            try {
                // Each public field adds name=value followed by a newline and a comma. A null
                // value prints as null, and a nested object prints through its own toString. If
                // reading a field throws, the empty catch drops only that entry.
                res += field.getName() + "=" + field.get(this) + "\n,";
            } catch (Exception e) {
            }
        }
        return this.getClass().getSimpleName() + "[" + (fields.length == 0 ? res : res.substring(0, res.length() - 1)) + "]";
    }
    public class Data implements Serializable{
        public int pages;
        public int size;
        public int current;
        public int total;
        public List<Records> records;
       /**
        * Boxed Booleans stay null until assigned, unlike the int fields, which default to 0.
        */
       public Boolean searchCount;
        public int offset;
        public int limit;
        public int offsetCurrent;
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
         * Every field here is a string, including price and the time fields, so no number or date
         * parsing happens in this class.
         */
        public class Records implements Serializable{

            public String id;
            public String price;
            public String oldPrice;
            public String pic;
            public String goodsDesc;
            public String category;
            public String minDay;
            public String maxDay;
            public String validity;
            public String ensureAmount;
            public String isTop;
            public String goodsName;
            public String creatorTime;
            public String creatorId;
            public String creator;
            public String remark;
            public String creatorIp;
            public String isTuijian;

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
