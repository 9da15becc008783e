/*
 * Login response: code and msg, plus the user's id, nick name, score, logo, open id and phone;
 * LoginNewActivity keeps it as MyApplication.user.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {

    public int code;
    public String msg;
    public Data data;

    public class Data implements Serializable {

        public String id;
        public String nickName;
        public String score;
        public String logo;
        public String openId;
        public String phone;
    }
}
