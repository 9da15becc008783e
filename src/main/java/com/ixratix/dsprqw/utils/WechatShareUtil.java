/*
 * Empty class with no members, so it holds no behavior.
 */
package com.ixratix.dsprqw.utils;

public class WechatShareUtil {

}
