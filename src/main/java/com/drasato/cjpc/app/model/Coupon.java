/*
 * Serializable coupon record with six string fields and matching accessors; it is the element type
 * of CouponDto's list, delivered for request code 221.
 */
package com.drasato.cjpc.app.model;

import java.io.Serializable;

public class Coupon implements Serializable{
	String coupon_id ;
	String coupon_name ;
	/**
	 * coupon_price, matchMoney and user_integral stay text here, while Integration parses its
	 * user_integral to float, so compare values only after parsing.
	 */
	String coupon_price ;
	String matchMoney ;
	String user_id ;
	String user_integral ;
	public String getCoupon_id()
	{
		return coupon_id ;
	}
	public String getCoupon_name()
	{
		return coupon_name ;
	}
	public String getCoupon_price()
	{
		return coupon_price ;
	}
	public String getMatchMoney()
	{
		return matchMoney ;
	}
	public String getUser_id()
	{
		return user_id ;
	}
	public String getUser_integral()
	{
		return user_integral ;
	}
	public void setCoupon_id( String coupon_id )
	{
		this.coupon_id = coupon_id ;
	}
	public void setCoupon_name( String coupon_name )
	{
		this.coupon_name = coupon_name ;
	}
	public void setCoupon_price( String coupon_price )
	{
		this.coupon_price = coupon_price ;
	}
	public void setMatchMoney( String matchMoney )
	{
		this.matchMoney = matchMoney ;
	}
	public void setUser_id( String user_id )
	{
		this.user_id = user_id ;
	}
	public void setUser_integral( String user_integral )
	{
		this.user_integral = user_integral ;
	}
}
