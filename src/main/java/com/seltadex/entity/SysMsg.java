/*
 * Holds a system message as String properties with getters and setters; unlike the other entities
 * it does not extend BaseEntity, so it has only the members declared here besides those of Object.
 * Besides the message content, state and timestamps, it carries request type, offset and row-count
 * fields that describe a paged query.
 */
package com.seltadex.entity;

/**
 * 系统消息实体
 */
public class SysMsg {
	/**
	 * ID
	 */
	private String sm_id;
	/**
	 * 消息标题
	 */
	private String sm_title;
	/**
	 * 描述
	 */
	private String sm_desc;
	/**
	 * 消息状态
	 */
	private String sm_state;
	/**
	 * 添加时间
	 */
	private String sm_createtime;
	/**
	 * 最近一次修改时间
	 */
	private String sm_lastmodifytime;
	/**
	 * 请求类型
	 */
	private String sm_req_type;
	/**
	 * 请求偏移量
	 */
	private String sm_req_offset;
	/**
	 * 行数
	 */
	private String sm_req_rows;
	public String getSm_id() {
		return sm_id;
	}
	public String getSm_title() {
		return sm_title;
	}
	
	public String getSm_desc() {
		return sm_desc;
	}
	public String getSm_state() {
		return sm_state;
	}
	public String getSm_createtime() {
		return sm_createtime;
	}
	public String getSm_lastmodifytime() {
		return sm_lastmodifytime;
	}
	public String getSm_req_type() {
		return sm_req_type;
	}
	/**
	 * Offset and rows are text, so paging code must turn them into numbers, and a null offset or
	 * row count comes back as null.
	 */
	public String getSm_req_offset() {
		return sm_req_offset;
	}
	public String getSm_req_rows() {
		return sm_req_rows;
	}
	public void setSm_id(String sm_id) {
		this.sm_id = sm_id;
	}
	public void setSm_title(String sm_title) {
		this.sm_title = sm_title;
	}
	
	public void setSm_desc(String sm_desc) {
		this.sm_desc = sm_desc;
	}
	/**
	 * The state is stored as any String, with no check against a set of allowed values.
	 */
	public void setSm_state(String sm_state) {
		this.sm_state = sm_state;
	}
	public void setSm_createtime(String sm_createtime) {
		this.sm_createtime = sm_createtime;
	}
	public void setSm_lastmodifytime(String sm_lastmodifytime) {
		this.sm_lastmodifytime = sm_lastmodifytime;
	}
	public void setSm_req_type(String sm_req_type) {
		this.sm_req_type = sm_req_type;
	}
	public void setSm_req_offset(String sm_req_offset) {
		this.sm_req_offset = sm_req_offset;
	}
	public void setSm_req_rows(String sm_req_rows) {
		this.sm_req_rows = sm_req_rows;
	}
	
	
}
