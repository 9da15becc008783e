/*
 * Maps a paged product-list response: data carries one page of products plus the paging counters,
 * and each product embeds the store that sells it. The types nest three deep, Data then Products
 * then ProductStore, all non-static inner classes, so each object references its enclosing one and
 * is serialized with it. Every level prints its public fields through the same reflective
 * toString.
 */
package com.ixratix.dsprqw.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class CategortyProduct implements Serializable {

	// 响应提示消息
	public String msg;
	public int code;
	public Data data;

	//商品列表主体

	public class Data implements Serializable
	{
		//列表
		public List<Products> products;

		/**
		 * The paging counters are ints and default to 0 when nothing sets them, so a missing
		 * totalPage reads as zero pages rather than unknown.
		 */
		public int totalRow;

		public int pageSize;

		public int pageNumber;

		public int totalPage;

		public  class Products implements Serializable
		{
			public int id;

			public int isRecommend;

			public String createTime;

			public String updateTime;

			public String caption;

			public Boolean isMarketable;

			public String sn;

			public String name;

			public String thumbnail;

			/**
			 * An int field, so an absent value reads as 0 and cannot be told apart from a real 0.
			 */
			public int price;

			public int stock;

			public int marketPrice;

			public String parameterValue;

			public int sortNum;

			public String version;

			public int sales;

			public int productStoreId;

			public int productCategoryId;



			// 店铺
			public ProductStore productStore;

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

			/**
			 * Nested inside Products, so a store is reached as products.get(i).productStore, and
			 * each ProductStore holds a reference back to its product.
			 */
			public class ProductStore implements Serializable
			{
				public String createTime;

				public String updateTime;

				public int id;

				public String version;

				public String companyName;

				public String cardNo;

				public String storeLogo;

				public String storeLogoTemp;

				public String storeName;

				public String realName;

				public String phone;

				public int userId;

				public String provinceName;
				public String cityName;
				public String countyName;
				public String businessStartTime;
				public String businessEndTime;

				public String addressName;

				public int orderMinAmount;


				/**
				 * Coordinates arrive as Strings and must be parsed before use as numbers.
				 */
				public String longitude;

				public String latitude;


				public int productStoreId;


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
		}

		/**
		 * Printing Data prints the products list, whose elements print their ProductStore in turn,
		 * so one call dumps the whole page.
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
