/*
 * Maps an address-list response: status code and message plus a list of address records whose ids,
 * flags and times all arrive as strings. toString on both levels prints every public field by
 * reflection in the same name=value format.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class AddressEntity implements Serializable{


	// 响应提示消息
	public String msg;
	public int code;

	public List<Data> data;

	/**
	 * Inner class, so serializing a Data also serializes the AddressEntity it references.
	 */
	public class Data implements Serializable
	{
		public String id;
		public String userId;
		public String name;
		public String phone;
		public String isDefault;
		// 地址的创建时间
		public String creatorTime;

		public String provinceId;
		// 城市id
		public String cityId;
		// 城镇id
		public String areaId;
		public String street;

		public String validity;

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


	/**
	 * The data list is concatenated through List.toString, which calls each Data's toString, so
	 * the records print nested inside AddressEntity[...].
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
