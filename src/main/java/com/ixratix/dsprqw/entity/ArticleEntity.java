/*
 * Maps an article-list response: status code and message plus a list of articles, each with its
 * author embedded as a User. Counts, ids, times and paging values all arrive as Strings, so
 * callers parse them before any arithmetic. The reflective toString at each of the three levels
 * prints every public field, and the outer one reaches the articles and their users through nested
 * toString calls.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class ArticleEntity implements Serializable{
	// 响应提示消息
	public String msg;
	public int code;

	public List<Data> data;

	public class Data implements Serializable
	{
		public String id;
		public String validity;
		public String creator;
		public String creatorId;
		public String creatorIp;
		public String creatorTime;

		public String title;

		public String videoUrl;

		public String picUrl;
		public String content;
		public String userId;
		public String remark;
		public String articleType;
		public String ext1;
		public String ext2;
		public String ext3;
		public String ext4;
		public String page;
		public String limit;
		/**
		 * Counters are Strings, so bumping one locally means parsing, adding and writing the text
		 * back; Integer.parseInt throws on null or non-numeric text.
		 */
		public String commentNum;
		public String zanNum;
		public String readNum;
		/**
		 * One String rather than a list of records.
		 */
		public String comments;
		public User user;

        /**
         * Declared inside Data, so each User holds a reference to its article and is serialized
         * together with it.
         */
        public class User implements Serializable
		{
			public String id;

			public String validity;

			public String creator;

			public String creatorId;

			public String creatorIp;

			public String creatorTime;

			public String name;

			public String nickName;

			public String logo;

			public String qq;

			public String password;

			public String phone;

			public String score;

			public String inviteCode;

			public String pid;

			public String openId;

			public String vipLimitTime;

			public String memberType;

			public String appKey;

			public String remark;

			public String page;

			public String limit;

			public String ext1;

			public String ext2;

			public String ext3;

			public String ext4;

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
