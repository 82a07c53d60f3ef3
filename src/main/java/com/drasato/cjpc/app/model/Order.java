/*
 * Serializable snapshot of one order as thirty-five string fields, each with a getter and setter.
 * It arrives singly in OrderDto for request code 207 and as a list in OrdersDto for codes 208 to
 * 211, and each OrderStepListener callback receives one. Only send_credit is converted on read, to
 * int; every other getter returns the stored string, which may be null. The fields are
 * package-private, so classes in this package can read send_credit raw and skip that conversion.
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing the
 * fields changes it.
 */
package com.drasato.cjpc.app.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Order implements Serializable{
	/**
	 * Ids for the order and its line, car, driver and user are kept as strings, so leading zeros
	 * or non-numeric ids pass through unchanged.
	 */
	String order_id ;
	String order_line_id ;
	String order_car_id ;
	String order_driver_id ;
	String order_start_address ;
	String order_end_address ;
	String order_start_time ; //开始时间
	/**
	 * order_status and order_type are plain strings; this class checks no set of allowed values.
	 */
	String order_status ;
	String order_type ;
	String order_driver_name ;
	String order_driver_telephone ;
	String order_user_id ;
	String order_user_name ;
	String order_user_telephone ;
	String line_name ;
	String car_name ;
	String car_number ;
	String driverPhoto ;
	String order_finish_time ;
	String order_remark ;
	String order_book_time ; //预定时间
	/**
	 * order_price is text like the other amounts, so sums or comparisons need parsing by the
	 * caller.
	 */
	String order_price ;
	/**
	 * order_comfirm_time, order_finish_time and the other time fields stay as text, and no format
	 * or ordering between them is checked.
	 */
	String order_comfirm_time ;
	String create_person ;            
	String create_time ;           
	String update_person ;         
	String update_time ;  
	String user_photo_path ;
	/**
	 * user_telephone is a separate field from order_user_telephone; the two are set independently
	 * and may differ.
	 */
	String user_telephone ;
	/**
	 * orderScore and send_credit are separate fields, and only send_credit has a numeric getter.
	 */
	String orderScore ;
	String order_cust01 ;
	String order_cust04 ;
	String order_cust06 ;
	/**
	 * send_credit is stored as received and parsed to int only when getSend_credit is called, so a
	 * bad value fails at read time, not when it is set.
	 */
	String send_credit ;
	String send_appraise ;
	
	
	/**
	 * Getters return the field directly with no defaulting, so every value except send_credit can
	 * come back null.
	 */
	public String getCar_name()
	{
		return car_name ;
	}
	public String getCar_number()
	{
		return car_number ;
	}
	public String getCreate_person()
	{
		return create_person ;
	}
	public String getCreate_time()
	{
		return create_time ;
	}
	public String getDriverPhoto()
	{
		return driverPhoto ;
	}
	public String getLine_name()
	{
		return line_name ;
	}
	public String getOrderScore()
	{
		return orderScore ;
	}
	public String getOrder_book_time()
	{
		return order_book_time ;
	}
	public String getOrder_car_id()
	{
		return order_car_id ;
	}
	public String getOrder_comfirm_time()
	{
		return order_comfirm_time ;
	}
	public String getOrder_cust01()
	{
		return order_cust01 ;
	}
	public String getOrder_cust04()
	{
		return order_cust04 ;
	}
	public String getOrder_cust06()
	{
		return order_cust06 ;
	}
	public String getOrder_driver_id()
	{
		return order_driver_id ;
	}
	public String getOrder_driver_name()
	{
		return order_driver_name ;
	}
	public String getOrder_driver_telephone()
	{
		return order_driver_telephone ;
	}
	public String getOrder_end_address()
	{
		return order_end_address ;
	}
	public String getOrder_finish_time()
	{
		return order_finish_time ;
	}
	public String getOrder_id()
	{
		return order_id ;
	}
	public String getOrder_line_id()
	{
		return order_line_id ;
	}
	public String getOrder_price()
	{
		return order_price ;
	}
	public String getOrder_remark()
	{
		return order_remark ;
	}
	public String getOrder_start_address()
	{
		return order_start_address ;
	}
	public String getOrder_start_time()
	{
		return order_start_time ;
	}
	public String getOrder_status()
	{
		return order_status ;
	}
	public String getOrder_type()
	{
		return order_type ;
	}
	public String getOrder_user_id()
	{
		return order_user_id ;
	}
	public String getOrder_user_name()
	{
		return order_user_name ;
	}
	public String getOrder_user_telephone()
	{
		return order_user_telephone ;
	}
	
	public String getSend_appraise()
	{
		return send_appraise ;
	}
	/**
	 * Null or empty gives 0; otherwise Integer.valueOf is used, so "5" gives 5, while "4.5" or a
	 * number beyond int range throws NumberFormatException.
	 */
	public int getSend_credit()
	{
		return  TextUtils.isEmpty(send_credit)?0:Integer.valueOf(send_credit);
	}
	public String getUpdate_person()
	{
		return update_person ;
	}
	public String getUpdate_time()
	{
		return update_time ;
	}
	public String getUser_photo_path()
	{
		return user_photo_path ;
	}
	public String getUser_telephone()
	{
		return user_telephone ;
	}
	/**
	 * Setters copy the reference without checks. Passing null clears the field, after which its
	 * getter returns null, or 0 in the case of send_credit.
	 */
	public void setCar_name( String car_name )
	{
		this.car_name = car_name ;
	}
	public void setCar_number( String car_number )
	{
		this.car_number = car_number ;
	}
	public void setCreate_person( String create_person )
	{
		this.create_person = create_person ;
	}
	public void setCreate_time( String create_time )
	{
		this.create_time = create_time ;
	}
	public void setDriverPhoto( String driverPhoto )
	{
		this.driverPhoto = driverPhoto ;
	}
	public void setLine_name( String line_name )
	{
		this.line_name = line_name ;
	}
	public void setOrderScore( String orderScore )
	{
		this.orderScore = orderScore ;
	}
	public void setOrder_book_time( String order_book_time )
	{
		this.order_book_time = order_book_time ;
	}
	public void setOrder_car_id( String order_car_id )
	{
		this.order_car_id = order_car_id ;
	}
	public void setOrder_comfirm_time( String order_comfirm_time )
	{
		this.order_comfirm_time = order_comfirm_time ;
	}
	public void setOrder_cust01( String order_cust01 )
	{
		this.order_cust01 = order_cust01 ;
	}
	public void setOrder_cust04( String order_cust04 )
	{
		this.order_cust04 = order_cust04 ;
	}
	public void setOrder_cust06( String order_cust06 )
	{
		this.order_cust06 = order_cust06 ;
	}
	public void setOrder_driver_id( String order_driver_id )
	{
		this.order_driver_id = order_driver_id ;
	}
	public void setOrder_driver_name( String order_driver_name )
	{
		this.order_driver_name = order_driver_name ;
	}
	public void setOrder_driver_telephone( String order_driver_telephone )
	{
		this.order_driver_telephone = order_driver_telephone ;
	}
	public void setOrder_end_address( String order_end_address )
	{
		this.order_end_address = order_end_address ;
	}
	public void setOrder_finish_time( String order_finish_time )
	{
		this.order_finish_time = order_finish_time ;
	}
	public void setOrder_id( String order_id )
	{
		this.order_id = order_id ;
	}
	public void setOrder_line_id( String order_line_id )
	{
		this.order_line_id = order_line_id ;
	}
	public void setOrder_price( String order_price )
	{
		this.order_price = order_price ;
	}
	public void setOrder_remark( String order_remark )
	{
		this.order_remark = order_remark ;
	}
	public void setOrder_start_address( String order_start_address )
	{
		this.order_start_address = order_start_address ;
	}
	public void setOrder_start_time( String order_start_time )
	{
		this.order_start_time = order_start_time ;
	}
	public void setOrder_status( String order_status )
	{
		this.order_status = order_status ;
	}
	public void setOrder_type( String order_type )
	{
		this.order_type = order_type ;
	}
	public void setOrder_user_id( String order_user_id )
	{
		this.order_user_id = order_user_id ;
	}
	public void setOrder_user_name( String order_user_name )
	{
		this.order_user_name = order_user_name ;
	}
	public void setOrder_user_telephone( String order_user_telephone )
	{
		this.order_user_telephone = order_user_telephone ;
	}
	
	public void setSend_appraise( String send_appraise )
	{
		this.send_appraise = send_appraise ;
	}
	/**
	 * This setter takes a String although the getter returns int, so a value set here reads back
	 * as a number only if it is an integer literal.
	 */
	public void setSend_credit( String send_credit )
	{
		this.send_credit = send_credit ;
	}
	public void setUpdate_person( String update_person )
	{
		this.update_person = update_person ;
	}
	public void setUpdate_time( String update_time )
	{
		this.update_time = update_time ;
	}
	public void setUser_photo_path( String user_photo_path )
	{
		this.user_photo_path = user_photo_path ;
	}
	public void setUser_telephone( String user_telephone )
	{
		this.user_telephone = user_telephone ;
	}
	
}
