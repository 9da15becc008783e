/*
 * Holds a code, a message and a list of Data entries, each made of fifteen string fields. Both
 * levels render themselves as text by reflection over their public fields.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class DzwCategoryEntity implements Serializable {
    public int  code;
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
        // getFields is called twice, once for the loop and once for the length check. Both calls
        // see the same public fields, so the length correctly decides whether there is a trailing
        // comma to remove.
        return this.getClass().getSimpleName() + "[" + (fields.length == 0 ? res : res.substring(0, res.length() - 1)) + "]";
    }

    /**
     * All fields are strings and stay null until set; toString prints those unset fields as null.
     */
    public class Data implements Serializable {
        public String id;
        public String groupName;
        public String recType;
        public String topicName;
        public String parentId;
        public String followed;
        public String topicDesc;
        public String fansNum;
        public String topicOrder;
        public String status;
        public String dataType;
        public String icon;
        public String background;
        public String groupId;
        public String createTime;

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
