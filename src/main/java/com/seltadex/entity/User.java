/*
 * Holds one set of user values, each reached only through its own getter and setter pair. A caller
 * can fill an instance field by field in any order, because no setter touches a field other than
 * its own, and later reads the same values back. Every field except u_range is a String whose
 * default is null, while u_range is a double whose default is 0.0. The u_req_ values live in the
 * same object as the record values, and no code here treats the two groups differently.
 */
package com.seltadex.entity;

import com.seltadex.base.BaseEntity;

/**
 * Plain data holder that extends BaseEntity. Every field has a matching getter and setter that store and
 * return the value unchanged, with no validation, trimming, copying or defaulting. Nothing here
 * calls BaseEntity, so any behaviour it adds is not relied on by these accessors.
 */
public class User extends BaseEntity {
	/**
	 * Fields run in alphabetical order up to u_uc_flag, and u_lat, u_lng, u_range and u_qqs are
	 * appended after it. The accessors below are fully alphabetical, so find a getter or setter by
	 * its name rather than by its position next to the field.
	 */
	private String u_address;
	private String u_area;
	private String u_bgicon;
	private String u_birthday;
	private String u_city;
	private String u_contactname;
	/**
	 * Time values such as u_createtime, u_lastmodifytime and u_birthday are kept as text. No
	 * parsing or format check happens here, so whatever format a caller sets is exactly what a
	 * later getter returns.
	 */
	private String u_createtime;
	private String u_desc;
	private String u_email;
	/**
	 * The environment, price, service and total star fields are independent Strings. u_total_star
	 * is not computed from the other three, so setting those three leaves it unchanged until
	 * setU_total_star is called.
	 */
	private String u_environment_star;
	private String u_fishage;
	private String u_icon;
	private String u_id;
	private String u_images;
	private String u_imei;
	private String u_lastmodifytime;
	private String u_linkid;
	private String u_name;
	/**
	 * u_new_pwd and u_pwd are separate fields, and setting one never copies into or clears the
	 * other.
	 */
	private String u_new_pwd;
	/**
	 * u_phones holds its own text and is not built from u_phone, and u_qqs likewise is separate
	 * from u_qq. A caller that wants a pair to agree must set both fields.
	 */
	private String u_phone;
	private String u_phones;
	private String u_price_star;
	private String u_projects;
	private String u_province;
	private String u_pwd;
	private String u_qq;
	/**
	 * The u_req_ fields, including u_req_offset and u_req_rows, are text as well. Nothing here
	 * checks that they hold numbers or are non-negative, so a value like "abc" is stored and
	 * returned exactly as given.
	 */
	private String u_req_code;
	private String u_req_offset;
	private String u_req_order;
	private String u_req_rows;
	private String u_req_search;
	private String u_req_type;
	private String u_route;
	private String u_rule;
	private String u_service_star;
	private String u_sex;
	private String u_signname;
	private String u_state;
	private String u_thridno;
	private String u_token;
	private String u_total_star;
	private String u_type;
	private String u_uc_flag;
	private String u_lat;
	private String u_lng;
	/**
	 * This is the only primitive field, so it can never read back as null. An instance on which
	 * setU_range was never called reports 0.0, which a caller cannot tell apart from an explicit
	 * zero.
	 */
	private double u_range;
	private String u_qqs;
	/**
	 * Getters return the stored reference directly. Because String is immutable, a caller cannot
	 * change this object through a returned value.
	 */
	public String getU_address() {
		return u_address;
	}
	public String getU_area() {
		return u_area;
	}
	public String getU_bgicon() {
		return u_bgicon;
	}
	public String getU_birthday() {
		return u_birthday;
	}
	public String getU_city() {
		return u_city;
	}
	public String getU_contactname() {
		return u_contactname;
	}
	public String getU_createtime() {
		return u_createtime;
	}
	public String getU_desc() {
		return u_desc;
	}
	public String getU_email() {
		return u_email;
	}
	public String getU_environment_star() {
		return u_environment_star;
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
	public String getU_images() {
		return u_images;
	}
	public String getU_imei() {
		return u_imei;
	}
	public String getU_lastmodifytime() {
		return u_lastmodifytime;
	}
	public String getU_lat() {
		return u_lat;
	}
	public String getU_linkid() {
		return u_linkid;
	}
	public String getU_lng() {
		return u_lng;
	}
	public String getU_name() {
		return u_name;
	}
	public String getU_new_pwd() {
		return u_new_pwd;
	}
	public String getU_phone() {
		return u_phone;
	}
	public String getU_phones() {
		return u_phones;
	}
	public String getU_price_star() {
		return u_price_star;
	}
	public String getU_projects() {
		return u_projects;
	}
	public String getU_province() {
		return u_province;
	}
	public String getU_pwd() {
		return u_pwd;
	}
	public String getU_qq() {
		return u_qq;
	}
	public String getU_qqs() {
		return u_qqs;
	}
	public double getU_range() {
		return u_range;
	}
	public String getU_req_code() {
		return u_req_code;
	}
	public String getU_req_offset() {
		return u_req_offset;
	}
	public String getU_req_order() {
		return u_req_order;
	}
	public String getU_req_rows() {
		return u_req_rows;
	}
	public String getU_req_search() {
		return u_req_search;
	}
	public String getU_req_type() {
		return u_req_type;
	}
	public String getU_route() {
		return u_route;
	}
	public String getU_rule() {
		return u_rule;
	}
	public String getU_service_star() {
		return u_service_star;
	}
	public String getU_sex() {
		return u_sex;
	}
	public String getU_signname() {
		return u_signname;
	}
	public String getU_state() {
		return u_state;
	}
	public String getU_thridno() {
		return u_thridno;
	}
	public String getU_token() {
		return u_token;
	}
	public String getU_total_star() {
		return u_total_star;
	}
	public String getU_type() {
		return u_type;
	}
	public String getU_uc_flag() {
		return u_uc_flag;
	}
	/**
	 * Each setter replaces the field with its argument, null included, so passing null erases any
	 * earlier value. There is no merge with what was stored before.
	 */
	public void setU_address(String u_address) {
		this.u_address = u_address;
	}
	public void setU_area(String u_area) {
		this.u_area = u_area;
	}
	public void setU_bgicon(String u_bgicon) {
		this.u_bgicon = u_bgicon;
	}
	public void setU_birthday(String u_birthday) {
		this.u_birthday = u_birthday;
	}
	public void setU_city(String u_city) {
		this.u_city = u_city;
	}
	public void setU_contactname(String u_contactname) {
		this.u_contactname = u_contactname;
	}
	public void setU_createtime(String u_createtime) {
		this.u_createtime = u_createtime;
	}
	public void setU_desc(String u_desc) {
		this.u_desc = u_desc;
	}
	public void setU_email(String u_email) {
		this.u_email = u_email;
	}
	public void setU_environment_star(String u_environment_star) {
		this.u_environment_star = u_environment_star;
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
	public void setU_images(String u_images) {
		this.u_images = u_images;
	}
	public void setU_imei(String u_imei) {
		this.u_imei = u_imei;
	}
	public void setU_lastmodifytime(String u_lastmodifytime) {
		this.u_lastmodifytime = u_lastmodifytime;
	}
	public void setU_lat(String u_lat) {
		this.u_lat = u_lat;
	}
	public void setU_linkid(String u_linkid) {
		this.u_linkid = u_linkid;
	}
	public void setU_lng(String u_lng) {
		this.u_lng = u_lng;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public void setU_new_pwd(String u_new_pwd) {
		this.u_new_pwd = u_new_pwd;
	}
	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}
	public void setU_phones(String u_phones) {
		this.u_phones = u_phones;
	}
	public void setU_price_star(String u_price_star) {
		this.u_price_star = u_price_star;
	}
	public void setU_projects(String u_projects) {
		this.u_projects = u_projects;
	}
	public void setU_province(String u_province) {
		this.u_province = u_province;
	}
	public void setU_pwd(String u_pwd) {
		this.u_pwd = u_pwd;
	}
	public void setU_qq(String u_qq) {
		this.u_qq = u_qq;
	}
	public void setU_qqs(String u_qqs) {
		this.u_qqs = u_qqs;
	}
	/**
	 * Accepts any double, including negative values, NaN and infinities, and stores it without a
	 * range check.
	 */
	public void setU_range(double u_range) {
		this.u_range = u_range;
	}
	public void setU_req_code(String u_req_code) {
		this.u_req_code = u_req_code;
	}
	public void setU_req_offset(String u_req_offset) {
		this.u_req_offset = u_req_offset;
	}
	public void setU_req_order(String u_req_order) {
		this.u_req_order = u_req_order;
	}
	public void setU_req_rows(String u_req_rows) {
		this.u_req_rows = u_req_rows;
	}
	public void setU_req_search(String u_req_search) {
		this.u_req_search = u_req_search;
	}
	public void setU_req_type(String u_req_type) {
		this.u_req_type = u_req_type;
	}
	public void setU_route(String u_route) {
		this.u_route = u_route;
	}
	public void setU_rule(String u_rule) {
		this.u_rule = u_rule;
	}
	public void setU_service_star(String u_service_star) {
		this.u_service_star = u_service_star;
	}
	public void setU_sex(String u_sex) {
		this.u_sex = u_sex;
	}
	public void setU_signname(String u_signname) {
		this.u_signname = u_signname;
	}
	public void setU_state(String u_state) {
		this.u_state = u_state;
	}
	public void setU_thridno(String u_thridno) {
		this.u_thridno = u_thridno;
	}
	public void setU_token(String u_token) {
		this.u_token = u_token;
	}
	public void setU_total_star(String u_total_star) {
		this.u_total_star = u_total_star;
	}
	public void setU_type(String u_type) {
		this.u_type = u_type;
	}
	public void setU_uc_flag(String u_uc_flag) {
		this.u_uc_flag = u_uc_flag;
	}
}
