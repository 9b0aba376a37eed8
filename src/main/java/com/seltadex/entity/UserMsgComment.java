/*
 * Holds one comment: umc_ values for the comment itself, an um_id, and two groups of user values,
 * the u_from ones and the plain u_ ones, each reached through a plain getter and setter. It
 * extends no base class, so it has only these members plus Object's. UserMsg carries a list of
 * these objects in umcs, while this class keeps no reference back to a UserMsg and stores only the
 * um_id text.
 */
package com.seltadex.entity;

public class UserMsgComment {
	/**
	 * The u_from fields and the u_ fields are separate storage. Setting u_fromname does not touch
	 * u_name, so the two groups are filled independently.
	 */
	private String u_fromicon;
	private String u_fromlinkid;
	private String u_fromname;
	private String u_icon;
	private String u_id;
	private String u_linkid;
	private String u_name;
	/**
	 * um_id is plain text, and nothing here checks it against the UserMsg whose list holds this
	 * object, so the two can differ.
	 */
	private String um_id;
	private String umc_content;
	private String umc_createtime;
	/**
	 * umc_fromumcid is stored apart from umc_id with no check between them, so a value equal to
	 * umc_id is accepted too.
	 */
	private String umc_fromumcid;
	private String umc_id;
	private String umc_readstate;
	/**
	 * umc_req_offset and umc_req_rows are Strings, so no number parsing or bounds check happens
	 * here.
	 */
	private String umc_req_offset;
	private String umc_req_rows;
	private String umc_req_type;
	private String umc_state;
	private String umc_type;
	public String getU_fromicon() {
		return u_fromicon;
	}
	public String getU_fromlinkid() {
		return u_fromlinkid;
	}
	public String getU_fromname() {
		return u_fromname;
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
	public String getUm_id() {
		return um_id;
	}
	public String getUmc_content() {
		return umc_content;
	}
	public String getUmc_createtime() {
		return umc_createtime;
	}
	public String getUmc_fromumcid() {
		return umc_fromumcid;
	}
	public String getUmc_id() {
		return umc_id;
	}
	public String getUmc_readstate() {
		return umc_readstate;
	}
	public String getUmc_req_offset() {
		return umc_req_offset;
	}
	public String getUmc_req_rows() {
		return umc_req_rows;
	}
	public String getUmc_req_type() {
		return umc_req_type;
	}
	public String getUmc_state() {
		return umc_state;
	}
	public String getUmc_type() {
		return umc_type;
	}
	public void setU_fromicon(String u_fromicon) {
		this.u_fromicon = u_fromicon;
	}
	public void setU_fromlinkid(String u_fromlinkid) {
		this.u_fromlinkid = u_fromlinkid;
	}
	public void setU_fromname(String u_fromname) {
		this.u_fromname = u_fromname;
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
	public void setUm_id(String um_id) {
		this.um_id = um_id;
	}
	public void setUmc_content(String umc_content) {
		this.umc_content = umc_content;
	}
	public void setUmc_createtime(String umc_createtime) {
		this.umc_createtime = umc_createtime;
	}
	public void setUmc_fromumcid(String umc_fromumcid) {
		this.umc_fromumcid = umc_fromumcid;
	}
	public void setUmc_id(String umc_id) {
		this.umc_id = umc_id;
	}
	public void setUmc_readstate(String umc_readstate) {
		this.umc_readstate = umc_readstate;
	}
	public void setUmc_req_offset(String umc_req_offset) {
		this.umc_req_offset = umc_req_offset;
	}
	public void setUmc_req_rows(String umc_req_rows) {
		this.umc_req_rows = umc_req_rows;
	}
	public void setUmc_req_type(String umc_req_type) {
		this.umc_req_type = umc_req_type;
	}
	public void setUmc_state(String umc_state) {
		this.umc_state = umc_state;
	}
	public void setUmc_type(String umc_type) {
		this.umc_type = umc_type;
	}
}
