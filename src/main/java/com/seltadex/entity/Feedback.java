/*
 * Holds one feedback record as plain String properties with getters and setters, and extends
 * BaseEntity. No field is checked or converted, so every value, the creation time included, is
 * stored exactly as the caller passes it and stays null until it is set.
 */
package com.seltadex.entity;

import com.seltadex.base.BaseEntity;

public class Feedback extends BaseEntity{
	
	/**
	 * 反馈ID
	 */
	private String f_id;
	/**
	 * 反馈类型
	 */
	private String f_type;
	/**
	 * 联系方式
	 */
	private String f_contact_information;
	/**
	 * 反馈内容
	 */
	private String f_comment;
	/**
	 * 用户ID
	 */
	private String u_id;
	/**
	 * 添加时间
	 */
	private String f_createtime;
	
	public String getF_id() {
		return f_id;
	}
	public String getF_type() {
		return f_type;
	}
	public String getF_contact_information() {
		return f_contact_information;
	}
	public String getF_comment() {
		return f_comment;
	}
	public String getU_id() {
		return u_id;
	}
	public String getF_createtime() {
		return f_createtime;
	}
	public void setF_id(String f_id) {
		this.f_id = f_id;
	}
	public void setF_type(String f_type) {
		this.f_type = f_type;
	}
	public void setF_contact_information(String f_contact_information) {
		this.f_contact_information = f_contact_information;
	}
	public void setF_comment(String f_comment) {
		this.f_comment = f_comment;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	/**
	 * The creation time is a String, so any date format or parsing is left to the caller, and this
	 * setter takes null or empty text unchanged.
	 */
	public void setF_createtime(String f_createtime) {
		this.f_createtime = f_createtime;
	}
	
}
