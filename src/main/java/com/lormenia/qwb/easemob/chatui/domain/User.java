/*
 * A chat contact with an avatar and two status-like fields, identified by username alone: equality
 * and hash depend only on getUsername(), and toString shows the nick, or the username when nick is
 * null.
 */
package com.lormenia.qwb.easemob.chatui.domain;

import com.easemob.chat.EMContact;

public class User extends EMContact{
	
	private int remark;
	private String avatar;
	private String status;
	
	public User(){
		
	}
	public User(String username){
		this.username = username;
	}

	public String getRemark() {
		return status;
	}
	public void setRemark(String status) {
		this.status = status;
	}
	public int getStatus() {
		return remark;
	}
	public void setStatus(int remark) {
		this.remark = remark;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}


	@Override
	public int hashCode() {
		return 17 * getUsername().hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		// A null or any object that is not a User compares unequal.
		return (o == null || !(o instanceof User)) ? false : getUsername().equals(((User)o).getUsername());
	}
	@Override
	public String toString() {
		return nick==null?username:nick;
	}
	

}
