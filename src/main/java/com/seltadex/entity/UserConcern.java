/*
 * Holds one concern row: uc_ values for the entry itself, a uf_id, and copied u_ values that
 * describe a user, each with a plain getter and setter. Unlike User and UserMsg, it extends no
 * base class, so it has only what is declared here plus Object's members. Every field is a String
 * that starts as null and is replaced whole by its setter, with no checks.
 */
package com.seltadex.entity;

public class UserConcern {
	private String uf_id;
	/**
	 * These u_ fields reuse names found in User but are separate storage. Changing a User object
	 * never updates them, so they keep whatever values they were given when set.
	 */
	private String u_address;
	private String u_fishage;
	private String u_icon;
	private String u_id;
	private String u_linkid;
	private String u_name;
	private String u_signname;
	private String u_total_star;
	private String u_type;
	private String uc_createtime;
	private String uc_id;
	private String uc_readstate;
	/**
	 * uc_req_offset and uc_req_rows are text, not numbers, and no parsing or bounds check happens
	 * here.
	 */
	private String uc_req_offset;
	private String uc_req_rows;
	private String uc_req_type;
	/**
	 * uc_req_uf_linkid is stored independently of u_linkid, and nothing here links or compares the
	 * two.
	 */
	private String uc_req_uf_linkid;
	private String uc_state;
	public String getU_address() {
		return u_address;
	}
	public String getU_fishage() {
		return u_fishage;
	}
	public String getU_icon() {
		return u_icon;
	}
	public String getU_id() {
		return u_id;
	}
	public String getU_linkid() {
		return u_linkid;
	}
	public String getU_name() {
		return u_name;
	}
	public String getU_signname() {
		return u_signname;
	}
	public String getU_total_star() {
		return u_total_star;
	}
	public String getU_type() {
		return u_type;
	}
	public String getUc_createtime() {
		return uc_createtime;
	}
	public String getUc_id() {
		return uc_id;
	}
	public String getUc_readstate() {
		return uc_readstate;
	}
	public String getUc_req_offset() {
		return uc_req_offset;
	}
	public String getUc_req_rows() {
		return uc_req_rows;
	}
	public String getUc_req_type() {
		return uc_req_type;
	}
	public String getUc_req_uf_linkid() {
		return uc_req_uf_linkid;
	}
	public String getUc_state() {
		return uc_state;
	}
	/**
	 * The uf_id getter and setter sit at the end of their groups because the accessors follow
	 * alphabetical order, even though the field is declared first.
	 */
	public String getUf_id() {
		return uf_id;
	}
	public void setU_address(String u_address) {
		this.u_address = u_address;
	}
	public void setU_fishage(String u_fishage) {
		this.u_fishage = u_fishage;
	}
	public void setU_icon(String u_icon) {
		this.u_icon = u_icon;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public void setU_linkid(String u_linkid) {
		this.u_linkid = u_linkid;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public void setU_signname(String u_signname) {
		this.u_signname = u_signname;
	}
	public void setU_total_star(String u_total_star) {
		this.u_total_star = u_total_star;
	}
	public void setU_type(String u_type) {
		this.u_type = u_type;
	}
	public void setUc_createtime(String uc_createtime) {
		this.uc_createtime = uc_createtime;
	}
	public void setUc_id(String uc_id) {
		this.uc_id = uc_id;
	}
	public void setUc_readstate(String uc_readstate) {
		this.uc_readstate = uc_readstate;
	}
	public void setUc_req_offset(String uc_req_offset) {
		this.uc_req_offset = uc_req_offset;
	}
	public void setUc_req_rows(String uc_req_rows) {
		this.uc_req_rows = uc_req_rows;
	}
	public void setUc_req_type(String uc_req_type) {
		this.uc_req_type = uc_req_type;
	}
	public void setUc_req_uf_linkid(String uc_req_uf_linkid) {
		this.uc_req_uf_linkid = uc_req_uf_linkid;
	}
	public void setUc_state(String uc_state) {
		this.uc_state = uc_state;
	}
	public void setUf_id(String uf_id) {
		this.uf_id = uf_id;
	}
}
