/*
 * Serializable record of one appraisal entry with eleven string fields, used as the element type
 * of OrderCommentDto's list for request code 203. Its fields are public, so callers can read or
 * write them directly, and the getters and setters add no logic.
 */
package com.drasato.cjpc.app.model;

import java.io.Serializable;

public class OrderComment implements Serializable{
	/**
	 * Because these fields are public, assigning one directly and calling its setter have the same
	 * effect; nothing else watches for changes.
	 */
	public String appraise_id ;
	public String line_name ;
	public String rec_appraise ;
	public String rec_credit ;
	public String rec_realname ;
	public String send_appraise ;
	/**
	 * send_credit is returned as a string here, whereas Order.getSend_credit parses its own
	 * send_credit to int and treats empty as 0.
	 */
	public String send_credit ;
	public String update_time ;
	public String user_photo_path ;
	public String user_realname ;
	public String user_type ;
	
	public String getAppraise_id()
	{
		return appraise_id ;
	}
	public String getLine_name()
	{
		return line_name ;
	}
	public String getRec_appraise()
	{
		return rec_appraise ;
	}
	public String getRec_credit()
	{
		return rec_credit ;
	}
	public String getRec_realname()
	{
		return rec_realname ;
	}
	public String getSend_appraise()
	{
		return send_appraise ;
	}
	public String getSend_credit()
	{
		return send_credit ;
	}
	public String getUpdate_time()
	{
		return update_time ;
	}
	public String getUser_photo_path()
	{
		return user_photo_path ;
	}
	public String getUser_realname()
	{
		return user_realname ;
	}
	public String getUser_type()
	{
		return user_type ;
	}
	public void setAppraise_id( String appraise_id )
	{
		this.appraise_id = appraise_id ;
	}
	public void setLine_name( String line_name )
	{
		this.line_name = line_name ;
	}
	public void setRec_appraise( String rec_appraise )
	{
		this.rec_appraise = rec_appraise ;
	}
	public void setRec_credit( String rec_credit )
	{
		this.rec_credit = rec_credit ;
	}
	public void setRec_realname( String rec_realname )
	{
		this.rec_realname = rec_realname ;
	}
	public void setSend_appraise( String send_appraise )
	{
		this.send_appraise = send_appraise ;
	}
	public void setSend_credit( String send_credit )
	{
		this.send_credit = send_credit ;
	}
	public void setUpdate_time( String update_time )
	{
		this.update_time = update_time ;
	}
	public void setUser_photo_path( String user_photo_path )
	{
		this.user_photo_path = user_photo_path ;
	}
	public void setUser_realname( String user_realname )
	{
		this.user_realname = user_realname ;
	}
	public void setUser_type( String user_type )
	{
		this.user_type = user_type ;
	}
}
