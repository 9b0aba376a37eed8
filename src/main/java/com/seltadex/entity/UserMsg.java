/*
 * Holds one message record: um_ values that describe the message, u_ and f_ values copied
 * alongside them, and an optional list of UserMsgComment objects in umcs. A caller builds an
 * instance by calling setters in any order, since each setter writes only its own field, and reads
 * it back through the matching getters. Every scalar field is a String with a null default,
 * including counts, prices, weights and times, so any conversion to numbers happens outside this
 * class. umcs is the only field that holds other objects, and it is shared by reference rather
 * than copied.
 */
package com.seltadex.entity;

import com.seltadex.base.BaseEntity;

import java.util.List;

/**
 * Extends BaseEntity, like User. It keeps a message's um_ fields next to copies of author fields such as
 * u_name and u_icon. Setters on this class never update a User object, or the reverse, so the two
 * can drift apart.
 */
public class UserMsg extends BaseEntity {
	/**
	 * um_type is declared first, apart from the other um_ fields, but behaves the same as them.
	 * Its accessors fall last among the um_ getters and setters because of alphabetical order.
	 */
	private String um_type;
	private String u_type;
	/**
	 * f_name and u_flinkid are stored independently of u_name and u_linkid, so setting one pair
	 * never changes the other.
	 */
	private String f_name;
	private String u_fishage;
	private String u_flinkid;
	private String u_icon;
	private String u_id;
	private String u_linkid;
	private String u_name;
	private String u_signname;
	private String u_total_star;
	
	private String um_address;
	private String um_backdesc;
	private String um_backimages;
	private String um_content;
	private String um_createtime;
	private String um_desc;
	private String um_environment_star;
	private String um_fishtype;
	private String um_id;
	private String um_images;
	private String um_lastmodifytime;
	private String um_location;
	/**
	 * um_num and the stock, price and star-count fields below are Strings. Text such as "12" and
	 * "12.0" therefore counts as two different values here, and this class does no arithmetic or
	 * range check on them.
	 */
	private String um_num;
	/**
	 * um_total_star is not derived from um_price_star, um_service_star or um_environment_star, and
	 * it is also separate from u_total_star. Each of these fields changes only through its own
	 * setter.
	 */
	private String um_price_star;
	private String um_project;
	/**
	 * um_projectstarttime and um_projectendtime are independent. Nothing here compares them, so an
	 * end value that comes before the start value is accepted.
	 */
	private String um_projectendtime;
	private String um_projectstarttime;
	private String um_pullchampionstock;
	private String um_pullprice;
	private String um_pullstarfishnum;
	private String um_pullstock;
	private String um_pushstarfishnum;
	private String um_pushstarttime;
	private String um_pushtype;
	private String um_pushweight;
	/**
	 * The um_req_ fields share the object with the message values. Setting them does not alter any
	 * other um_ field.
	 */
	private String um_req_offset;
	private String um_req_rows;
	private String um_req_search;
	private String um_req_type;
	private String um_service_star;
	private String um_state;
	private String um_stock;
	private String um_ticketprice;
	private String um_total_star;
	/**
	 * Stays null until setUmcs is called, so a reader must handle null as well as an empty list.
	 * The list may hold any number of UserMsgComment entries, duplicates included, and nothing
	 * checks that each entry's um_id equals this object's um_id.
	 */
	private List<UserMsgComment> umcs;
	/**
	 * Getters return fields directly with no defaults, so any value that was never set comes back
	 * as null rather than as empty text.
	 */
	public String getF_name() {
		return f_name;
	}
	public String getU_fishage() {
		return u_fishage;
	}
	public String getU_flinkid() {
		return u_flinkid;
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
	public String getUm_address() {
		return um_address;
	}
	public String getUm_backdesc() {
		return um_backdesc;
	}
	public String getUm_backimages() {
		return um_backimages;
	}
	public String getUm_content() {
		return um_content;
	}
	public String getUm_createtime() {
		return um_createtime;
	}
	public String getUm_desc() {
		return um_desc;
	}
	public String getUm_environment_star() {
		return um_environment_star;
	}
	public String getUm_fishtype() {
		return um_fishtype;
	}
	public String getUm_id() {
		return um_id;
	}
	public String getUm_images() {
		return um_images;
	}
	public String getUm_lastmodifytime() {
		return um_lastmodifytime;
	}
	public String getUm_location() {
		return um_location;
	}
	public String getUm_num() {
		return um_num;
	}
	public String getUm_price_star() {
		return um_price_star;
	}
	public String getUm_project() {
		return um_project;
	}
	public String getUm_projectendtime() {
		return um_projectendtime;
	}
	public String getUm_projectstarttime() {
		return um_projectstarttime;
	}
	public String getUm_pullchampionstock() {
		return um_pullchampionstock;
	}
	public String getUm_pullprice() {
		return um_pullprice;
	}
	public String getUm_pullstarfishnum() {
		return um_pullstarfishnum;
	}
	public String getUm_pullstock() {
		return um_pullstock;
	}
	public String getUm_pushstarfishnum() {
		return um_pushstarfishnum;
	}
	public String getUm_pushstarttime() {
		return um_pushstarttime;
	}
	public String getUm_pushtype() {
		return um_pushtype;
	}
	public String getUm_pushweight() {
		return um_pushweight;
	}
	public String getUm_req_offset() {
		return um_req_offset;
	}
	public String getUm_req_rows() {
		return um_req_rows;
	}
	public String getUm_req_search() {
		return um_req_search;
	}
	public String getUm_req_type() {
		return um_req_type;
	}
	public String getUm_service_star() {
		return um_service_star;
	}
	public String getUm_state() {
		return um_state;
	}
	public String getUm_stock() {
		return um_stock;
	}
	public String getUm_ticketprice() {
		return um_ticketprice;
	}
	public String getUm_total_star() {
		return um_total_star;
	}
	public String getUm_type() {
		return um_type;
	}
	/**
	 * Returns the stored list itself, so adding or removing entries through the returned reference
	 * changes what this object holds.
	 */
	public List<UserMsgComment> getUmcs() {
		return umcs;
	}
	public void setF_name(String f_name) {
		this.f_name = f_name;
	}
	public void setU_fishage(String u_fishage) {
		this.u_fishage = u_fishage;
	}
	public void setU_flinkid(String u_flinkid) {
		this.u_flinkid = u_flinkid;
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
	/**
	 * Setters store the argument as given, null and empty text included, and overwrite the
	 * previous value without merging.
	 */
	public void setUm_address(String um_address) {
		this.um_address = um_address;
	}
	public void setUm_backdesc(String um_backdesc) {
		this.um_backdesc = um_backdesc;
	}
	public void setUm_backimages(String um_backimages) {
		this.um_backimages = um_backimages;
	}
	public void setUm_content(String um_content) {
		this.um_content = um_content;
	}
	public void setUm_createtime(String um_createtime) {
		this.um_createtime = um_createtime;
	}
	public void setUm_desc(String um_desc) {
		this.um_desc = um_desc;
	}
	public void setUm_environment_star(String um_environment_star) {
		this.um_environment_star = um_environment_star;
	}
	public void setUm_fishtype(String um_fishtype) {
		this.um_fishtype = um_fishtype;
	}
	public void setUm_id(String um_id) {
		this.um_id = um_id;
	}
	public void setUm_images(String um_images) {
		this.um_images = um_images;
	}
	public void setUm_lastmodifytime(String um_lastmodifytime) {
		this.um_lastmodifytime = um_lastmodifytime;
	}
	public void setUm_location(String um_location) {
		this.um_location = um_location;
	}
	public void setUm_num(String um_num) {
		this.um_num = um_num;
	}
	public void setUm_price_star(String um_price_star) {
		this.um_price_star = um_price_star;
	}
	public void setUm_project(String um_project) {
		this.um_project = um_project;
	}
	public void setUm_projectendtime(String um_projectendtime) {
		this.um_projectendtime = um_projectendtime;
	}
	public void setUm_projectstarttime(String um_projectstarttime) {
		this.um_projectstarttime = um_projectstarttime;
	}
	public void setUm_pullchampionstock(String um_pullchampionstock) {
		this.um_pullchampionstock = um_pullchampionstock;
	}
	public void setUm_pullprice(String um_pullprice) {
		this.um_pullprice = um_pullprice;
	}
	public void setUm_pullstarfishnum(String um_pullstarfishnum) {
		this.um_pullstarfishnum = um_pullstarfishnum;
	}
	public void setUm_pullstock(String um_pullstock) {
		this.um_pullstock = um_pullstock;
	}
	public void setUm_pushstarfishnum(String um_pushstarfishnum) {
		this.um_pushstarfishnum = um_pushstarfishnum;
	}
	public void setUm_pushstarttime(String um_pushstarttime) {
		this.um_pushstarttime = um_pushstarttime;
	}
	public void setUm_pushtype(String um_pushtype) {
		this.um_pushtype = um_pushtype;
	}
	public void setUm_pushweight(String um_pushweight) {
		this.um_pushweight = um_pushweight;
	}
	public void setUm_req_offset(String um_req_offset) {
		this.um_req_offset = um_req_offset;
	}
	public void setUm_req_rows(String um_req_rows) {
		this.um_req_rows = um_req_rows;
	}
	public void setUm_req_search(String um_req_search) {
		this.um_req_search = um_req_search;
	}
	public void setUm_req_type(String um_req_type) {
		this.um_req_type = um_req_type;
	}
	public void setUm_service_star(String um_service_star) {
		this.um_service_star = um_service_star;
	}
	public void setUm_state(String um_state) {
		this.um_state = um_state;
	}
	public void setUm_stock(String um_stock) {
		this.um_stock = um_stock;
	}
	public void setUm_ticketprice(String um_ticketprice) {
		this.um_ticketprice = um_ticketprice;
	}
	public void setUm_total_star(String um_total_star) {
		this.um_total_star = um_total_star;
	}
	public void setUm_type(String um_type) {
		this.um_type = um_type;
	}
	/**
	 * Keeps the caller's list rather than a copy, so later changes the caller makes to that list
	 * show up here. Passing null removes the comments.
	 */
	public void setUmcs(List<UserMsgComment> umcs) {
		this.umcs = umcs;
	}
	
	
}
