/*
 * Maps a server response carrying a status code, message, flags and a list of activity records
 * into public fields. Both toString methods walk the public fields by reflection, so a field added
 * later shows up in the output with no further code.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class ActivityEntity implements Serializable {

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

	/**
	 * Boolean wrappers stay null when the response leaves them out; unboxing a null one in a
	 * condition throws NullPointerException.
	 */
	public Boolean failed;

	public List<Data> data;

	/**
	 * A non-static inner class: each Data keeps a reference to its enclosing ActivityEntity, and
	 * Java serialization writes that along with it.
	 */
	public class Data implements Serializable
	{
		public String id;
		// 是否有效
		public String validity;
		public String creator;
		public String creatorId;
		public String creatorIp;
		public String creatorTime;
		public String title;

		public String startTime;
		public String endTime;
		public String url;
		public String remark;
		public String image;
		public String limit;
		public String page;
		public String ext1;
		public String ext2;
		public String ext3;
		public String ext4;


		/**
		 * Each field adds name=value\n, and the last comma is cut, so a class whose public fields
		 * were id="5" and title=null would give Data[id=5\n,title=null\n]. The length check keeps
		 * substring from getting -1 when there are no public fields. A field whose read fails is
		 * silently left out, and getFields returns fields in no set order.
		 */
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
