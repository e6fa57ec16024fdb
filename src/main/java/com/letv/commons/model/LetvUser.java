package com.letv.commons.model;

/** 系统账号中的乐视用户 */
public class LetvUser {
	public String uid;
	public String loginName;
	public String bean;
	public String passwd;
	public String token;
	public String nickname;
	public String deadLine;
}
