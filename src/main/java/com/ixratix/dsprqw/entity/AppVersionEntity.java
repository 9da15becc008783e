/*
 * Maps a version-check response: the usual status fields plus one Data with a version string,
 * title, description lines, a download address and a forced-update flag, all printed through the
 * reflective toString.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class AppVersionEntity implements Serializable {


	public String customs;
	public String extra;
	//是否表示失败
	public Boolean error;
	//是否需要提示
	public int is_alert;
	// 响应提示消息
	public String msg;
	public int code;
	//  是否成功
	public Boolean success;

	public Boolean failed;

	public Data data;

	public class Data implements Serializable
	{
		public String version;

		public String title;

		/**
		 * One element per description line; the list stays null when nothing assigns it.
		 */
		public List<String> desc;

		public String downloadUrl;

		/**
		 * A Boolean, so it is null when absent; Boolean.TRUE.equals(mustUpdate) tests it without
		 * the NullPointerException that unboxing null throws.
		 */
		public Boolean mustUpdate;

		@Override
		public String toString() {
			String str="";
			Field[] arr=this.getClass().getFields();
			for(Field field:this.getClass().getFields())
			{
				try {
					str+=field.getName()+"="+field.get(this)+"\n,";
				} catch (Exception e) {
				}
			}
			return this.getClass().getSimpleName()+"["+(arr.length==0?str:str.substring(0,str.length()-1))+"]";
		}
	}


	@Override
	public String toString() {
		String str="";
		Field[] arr=this.getClass().getFields();
		for(Field field:this.getClass().getFields())
		{
			try {
				str+=field.getName()+"="+field.get(this)+"\n,";
			} catch (Exception e) {
			}
		}
		return this.getClass().getSimpleName()+"["+(arr.length==0?str:str.substring(0,str.length()-1))+"]";
	}
}
