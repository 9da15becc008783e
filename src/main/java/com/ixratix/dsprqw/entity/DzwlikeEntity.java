/*
 * Holds a code, a message and a list of Data entries. Each entry carries ids and a nested
 * DzwVideoinfo, which itself nests a User, giving four levels of inner classes. Each level lists
 * its public fields by reflection, so printing the outer object prints the video fields and then
 * all the User fields inside them. Leaf values are strings; nested objects appear through their
 * own toString, and unset ones appear as null.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class DzwlikeEntity implements Serializable {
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
        public String videoId;
        public String userId;
        public String createTime;
        /**
         * This user field is a plain string, while the User object sits inside dzwVideoinfo. This
         * code does not link the two.
         */
        public String user;
        public DzwVideoinfo dzwVideoinfo;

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
         * Because it is non-static, a DzwVideoinfo must be created through an enclosing Data
         * instance, and its User through an enclosing DzwVideoinfo.
         */
        public class DzwVideoinfo implements Serializable{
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

            public String remark;
            public String status;
            public String duration;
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
            public String validity;
            public String isDianzan;
            public String zanCount;
            /**
             * Appears in the video's text as User[...], with its own newline-separated entries
             * nested inside the outer brackets.
             */
            public User user;

            /**
             * Has the same thirty string fields as the User in DzwgzEntity, declared in a
             * different order. The two are separate types, so one cannot be assigned to the other.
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
                    // Example: with only id set to 7, every unset field still appears, giving
                    // User[creator=null\n,...,id=7\n,...] in getFields order.
                    return this.getClass().getSimpleName() + "[" + (fields.length == 0 ? res : res.substring(0, res.length() - 1)) + "]";
                }

                public String creator;
                public String creatorId;
                public String creatorIp;
                public String creatorTime;
                public String endTime;
                public String ext1;
                public String ext2;
                public String ext3;
                public String ext4;
                public String fsNum;
                public String id;
                public String inviteCode;
                public String limit;
                public String logo;
                public String memberType;
                public String name;
                public String nickName;
                public String openId;
                public String page;
                public String password;
                public String phone;
                public String pid;
                public String qq;
                public String remark;
                public String score;
                public String startTime;
                public String validity;
                public String videoNum;
                public String vipLimitTime;
                public String appKey;
            }
        }
    }
}
