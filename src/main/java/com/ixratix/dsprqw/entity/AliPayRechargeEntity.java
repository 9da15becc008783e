/*
 * Maps a recharge response whose data groups three parts: alipay and wxpay parameters and a
 * payment record. Each nested class is a non-static inner class, so a Payment, Alipay or Wxpay
 * keeps a reference to its Data, and Data to the outer entity; serializing any of them carries the
 * whole chain. Every level has the same reflective toString, and printing the outer entity reaches
 * the three parts through nested calls.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;

public class AliPayRechargeEntity  implements Serializable {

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
		/**
		 * Any of the three stays null when the response leaves that part out, so check before
		 * dereferencing.
		 */
		public Alipay alipay;
		public Wxpay wxpay;
		public Payment payment;

		public class Payment implements Serializable
		{
			public String id;

			public String content;

			public String userId;

			public String orderId;

			/**
			 * Amounts are kept as Strings, so arithmetic or comparison needs an explicit parse,
			 * which throws on null or non-numeric text.
			 */
			public String orderAmount;

			public String payAmount;

			public String status;

			public String payWay;

			public String remark;

			public String extra;

			public String createTime;

			public String updateTime;

			public String paymentProduct;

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

		public class Alipay implements Serializable
		{
			public String pid;

			public String appid;

			public String rsa2;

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

		public class Wxpay implements Serializable
		{
			public String sign;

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
		 * Concatenating alipay, wxpay and payment calls their own toString, so the parts print
		 * inline; a missing part prints as null.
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
