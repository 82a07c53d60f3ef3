/*
 * Serializable holder for one published information item as ten string fields. It is the element
 * type of OrderMessageDto's list, delivered for request codes 223 and 227, and every getter
 * returns its field unchanged, possibly null.
 */
package com.drasato.cjpc.app.model;

import java.io.Serializable;

public class OrderMessage implements Serializable{
	/**
	 * browse_counts is text, not a number, so a caller that wants to increment or sort by it must
	 * parse it first, for example "12" to 12.
	 */
	String browse_counts ;
	String file_path ;
	String info_content ;
	String info_id ;
	String info_title ;
	String info_type ;
	String org_id ;
	/**
	 * publish_state and publish_time are unchecked strings, so state values and time format depend
	 * on whatever filled the object.
	 */
	String publish_state ;
	String publish_time ;
	String user_id ;
	public String getBrowse_counts()
	{
		return browse_counts ;
	}
	public String getFile_path()
	{
		return file_path ;
	}
	public String getInfo_content()
	{
		return info_content ;
	}
	public String getInfo_id()
	{
		return info_id ;
	}
	public String getInfo_title()
	{
		return info_title ;
	}
	public String getInfo_type()
	{
		return info_type ;
	}
	public String getOrg_id()
	{
		return org_id ;
	}
	public String getPublish_state()
	{
		return publish_state ;
	}
	public String getPublish_time()
	{
		return publish_time ;
	}
	public String getUser_id()
	{
		return user_id ;
	}
	public void setBrowse_counts( String browse_counts )
	{
		this.browse_counts = browse_counts ;
	}
	public void setFile_path( String file_path )
	{
		this.file_path = file_path ;
	}
	public void setInfo_content( String info_content )
	{
		this.info_content = info_content ;
	}
	public void setInfo_id( String info_id )
	{
		this.info_id = info_id ;
	}
	public void setInfo_title( String info_title )
	{
		this.info_title = info_title ;
	}
	public void setInfo_type( String info_type )
	{
		this.info_type = info_type ;
	}
	public void setOrg_id( String org_id )
	{
		this.org_id = org_id ;
	}
	public void setPublish_state( String publish_state )
	{
		this.publish_state = publish_state ;
	}
	public void setPublish_time( String publish_time )
	{
		this.publish_time = publish_time ;
	}
	public void setUser_id( String user_id )
	{
		this.user_id = user_id ;
	}
}
