/*
 * Declares nested Serializable Data and Records types that hold no fields.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;

public class LikePicEntity implements Serializable {

    public class Data implements Serializable {

        public class Records implements Serializable {
        }
    }
}
