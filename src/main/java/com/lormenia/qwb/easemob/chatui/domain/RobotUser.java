/*
 * A contact record for a robot user: the overridden username and nick getters and setters work on
 * this class's own private fields, and it adds a free-text remark and an alias alongside them.
 */
package com.lormenia.qwb.easemob.chatui.domain;

import com.easemob.chat.EMContact;

public class RobotUser extends EMContact{

	private String username;
	private String nick;
	private String remark; // 备注信息
	private String alias; //别名
  
	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public void setUsername(String username) {
		this.username = username;
	}


	@Override
	public String getNick() {
		return nick;
	}

	@Override
	public void setNick(String Nick) {
		this.nick = Nick;
		
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
