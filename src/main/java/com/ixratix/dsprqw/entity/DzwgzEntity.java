/*
 * Holds a code, a message and a list of Data entries. Each entry pairs id strings with a nested
 * User object of thirty string fields. All three levels share one reflective toString, so printing
 * the outer object prints every User field in full, including password, openId, appKey and phone.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class DzwgzEntity implements Serializable {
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

    public class Data implements Serializable {

        public String id;
        public String createTime;
        /**
         * When set, the user prints through User's own toString; when unset, it prints as null.
         */
        public User user;
        public String userId;
        public String bgzUserId;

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
         * The fields are declared after toString, which makes no difference: getFields finds every
         * public field wherever it is declared.
         */
        public class User implements Serializable{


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
                // A User with every field unset prints thirty entries of the form name=null.
                return this.getClass().getSimpleName() + "[" + (fields.length == 0 ? res : res.substring(0, res.length() - 1)) + "]";
            }

            public String limit;
            public String ext1;
            public String ext2;
            public String ext3;
            public String ext4;
            public String logo;
            public String inviteCode;
            public String appKey;
            public String fsNum;
            public String name;
            public String endTime;
            public String qq;
            public String id;
            public String remark;
            public String openId;
            public String memberType;
            public String creatorTime;
            public String score;
            public String creatorIp;
            public String creatorId;
            public String startTime;
            public String page;
            public String pid;
            public String creator;
            public String vipLimitTime;
            public String password;
            public String validity;
            public String nickName;
            public String videoNum;
            public String phone;
        }
    }
}
