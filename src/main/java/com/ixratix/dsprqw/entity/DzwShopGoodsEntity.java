/*
 * Holds a code, a message and a list of Data entries made of string fields plus one Double price,
 * and prints both levels by reflection. Every public field is read, so any public field added
 * later appears in the output without further changes.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class DzwShopGoodsEntity implements Serializable {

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
        public String goodsPic;

        public String id;
        public String goodsName;
        public String categoryId;
        public String limit;
        public String validity;
        public String page;
        public String remark;
        public String creatorTime;
        public String creatorIp;
        public String creatorId;
        public String goodsDesc;
        public String creator;
        public String pics;
        public String ext4;
        public String ext3;
        public String ext2;
        public String ext1;
        public String goodsDetail;
        public String salesNum;
        public String goodsDetails;

        /**
         * This is a boxed Double rather than a double, so an unset price stays null and prints as
         * null instead of 0.0.
         */
        public Double goodsPrice ;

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
            // With twenty-two public fields, the result holds twenty-two name=value entries, each
            // separated by a newline and a comma.
            return this.getClass().getSimpleName() + "[" + (fields.length == 0 ? res : res.substring(0, res.length() - 1)) + "]";
        }
    }


}
