/*
 * Holds an int code, a message and an ArrayList of nested Data records in public mutable fields.
 * Both levels turn themselves into text by reflection: each public field becomes name=value, and
 * the list prints each Data through its own toString.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class CategoryData implements Serializable{
    public  int  code;
    public ArrayList<Data> data ;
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
        // The last character is cut only when there is at least one field. With code 0, data null
        // and msg ok, the result is CategoryData[code=0\n,data=null\n,msg=ok\n], with the entries
        // in getFields order.
        return this.getClass().getSimpleName() + "[" + (fields.length == 0 ? res : res.substring(0, res.length() - 1)) + "]";
    }

    /**
     * Because this is a non-static inner class, a Data can only be created through an enclosing
     * CategoryData instance.
     */
    public class Data implements Serializable {
        public int count;
        public String createTime;
        public String icon;
        public String iconTemp;
        public int id;
        public int level;
        public String name;
        public int sortNum;
        public int uplevelId;
        public String version;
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
