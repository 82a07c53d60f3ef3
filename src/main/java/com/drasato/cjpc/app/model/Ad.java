/*
 * Serializable name and value pair of strings, used as the element type of AdDto's list; both
 * fields read as null until set.
 */
package com.drasato.cjpc.app.model;

import java.io.Serializable;

	/**
	 * 广告的实体类
	 */
	public class Ad implements Serializable
	{
		String dictdata_name ;
		String dictdata_value ;
		public String getDictdata_name()
		{
			return dictdata_name ;
		}
		public String getDictdata_value()
		{
			return dictdata_value ;
		}
		public void setDictdata_name( String dictdata_name )
		{
			this.dictdata_name = dictdata_name ;
		}
		public void setDictdata_value( String dictdata_value )
		{
			this.dictdata_value = dictdata_value ;
		}
	}
