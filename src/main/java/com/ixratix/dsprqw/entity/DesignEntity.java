/*
 * Holds five public string fields for one record and adds no behavior.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;

public class DesignEntity implements Serializable {

    public String _id;
    public String title;
    public String pic;
    public String content;
    public String createtime;
}
