/*
 * Serializable name and value pair held in two public string fields.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;

public class KvEntity implements Serializable {

    public String name;
    public String val;
}
