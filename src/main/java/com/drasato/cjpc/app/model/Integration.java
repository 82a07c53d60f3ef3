/*
 * Holds a user's integral figures as text and converts two of them to float on read; it arrives as
 * the single respObject of IntegrationDto.
 */
package com.drasato.cjpc.app.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Integration implements Serializable{
	String user_id ;
	String user_integral ;
	String user_remark ;
	public String getUser_id()
	{
		return user_id ;
	}
	public float getUser_integral()
	{
		// Null or empty gives 0f; otherwise Float.valueOf is used, so "12.5" gives 12.5f and
		// non-numeric text throws NumberFormatException.
		return TextUtils.isEmpty(user_integral)?0f:Float.valueOf(user_integral) ;
	}
	public float getUser_remark()
	{
		return TextUtils.isEmpty(user_remark)?0f:Float.valueOf(user_remark);
	}
	public void setUser_id( String user_id )
	{
		this.user_id = user_id ;
	}
	public void setUser_integral( String user_integral )
	{
		this.user_integral = user_integral ;
	}
	public void setUser_remark( String user_remark )
	{
		this.user_remark = user_remark ;
	}
}
