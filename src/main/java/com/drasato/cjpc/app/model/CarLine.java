/*
 * Serializable holder for one line record as eighteen strings, read and written through plain
 * getters and setters and carried in CarLineDto's list. No field is converted or checked: prices,
 * times and ids stay text, and an unset field reads as null.
 */
package com.drasato.cjpc.app.model;

import java.io.Serializable;

public class CarLine implements Serializable{
	String code ;
	String create_person ;
	String create_time ;
	/**
	 * Six generic text slots with no interpretation in this class; they come back exactly as
	 * stored.
	 */
	String line_cust01 ;
	String line_cust02 ;
	String line_cust03 ;
	String line_cust04 ;
	String line_cust05 ;
	String line_cust06 ;
	String line_end ;
	String line_id ;
	/**
	 * Both price fields are strings, so any arithmetic needs the caller to parse them first: "30"
	 * must become 30 before adding, and an empty value must be handled there.
	 */
	String line_price_full ;
	String line_price_one ;
	String line_remark ;
	String line_start ;
	/**
	 * time is separate from create_time and update_time and is not derived from either.
	 */
	String time ;
	String update_person ;
	String update_time ;
	/**
	 * Getters do no null or empty check, unlike Integration's numeric getters, so a missing value
	 * comes back as null.
	 */
	public String getCode()
	{
		return code ;
	}
	public String getCreate_person()
	{
		return create_person ;
	}
	public String getCreate_time()
	{
		return create_time ;
	}
	public String getLine_cust01()
	{
		return line_cust01 ;
	}
	public String getLine_cust02()
	{
		return line_cust02 ;
	}
	public String getLine_cust03()
	{
		return line_cust03 ;
	}
	public String getLine_cust04()
	{
		return line_cust04 ;
	}
	public String getLine_cust05()
	{
		return line_cust05 ;
	}
	public String getLine_cust06()
	{
		return line_cust06 ;
	}
	public String getLine_end()
	{
		return line_end ;
	}
	public String getLine_id()
	{
		return line_id ;
	}
	public String getLine_price_full()
	{
		return line_price_full ;
	}
	public String getLine_price_one()
	{
		return line_price_one ;
	}
	public String getLine_remark()
	{
		return line_remark ;
	}
	public String getLine_start()
	{
		return line_start ;
	}
	public String getTime()
	{
		return time ;
	}
	public String getUpdate_person()
	{
		return update_person ;
	}
	public String getUpdate_time()
	{
		return update_time ;
	}
	/**
	 * Setters store the argument as is, including null or empty strings, and never touch other
	 * fields.
	 */
	public void setCode( String code )
	{
		this.code = code ;
	}
	public void setCreate_person( String create_person )
	{
		this.create_person = create_person ;
	}
	public void setCreate_time( String create_time )
	{
		this.create_time = create_time ;
	}
	public void setLine_cust01( String line_cust01 )
	{
		this.line_cust01 = line_cust01 ;
	}
	public void setLine_cust02( String line_cust02 )
	{
		this.line_cust02 = line_cust02 ;
	}
	public void setLine_cust03( String line_cust03 )
	{
		this.line_cust03 = line_cust03 ;
	}
	public void setLine_cust04( String line_cust04 )
	{
		this.line_cust04 = line_cust04 ;
	}
	public void setLine_cust05( String line_cust05 )
	{
		this.line_cust05 = line_cust05 ;
	}
	public void setLine_cust06( String line_cust06 )
	{
		this.line_cust06 = line_cust06 ;
	}
	public void setLine_end( String line_end )
	{
		this.line_end = line_end ;
	}
	public void setLine_id( String line_id )
	{
		this.line_id = line_id ;
	}
	public void setLine_price_full( String line_price_full )
	{
		this.line_price_full = line_price_full ;
	}
	public void setLine_price_one( String line_price_one )
	{
		this.line_price_one = line_price_one ;
	}
	public void setLine_remark( String line_remark )
	{
		this.line_remark = line_remark ;
	}
	public void setLine_start( String line_start )
	{
		this.line_start = line_start ;
	}
	public void setTime( String time )
	{
		this.time = time ;
	}
	public void setUpdate_person( String update_person )
	{
		this.update_person = update_person ;
	}
	public void setUpdate_time( String update_time )
	{
		this.update_time = update_time ;
	}
}
