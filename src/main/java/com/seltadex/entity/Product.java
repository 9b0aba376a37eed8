/*
 * Carries product data as String properties with paired getters and setters, and extends
 * BaseEntity. Besides stored attributes such as name, prices, images and timestamps, the same
 * object carries request type, offset and row-count fields and time-limit fields, so one instance
 * can serve both as a record and as a query description. No setter checks or converts its
 * argument, and every field starts as null.
 */
package com.seltadex.entity;

import com.seltadex.base.BaseEntity;

public class Product extends BaseEntity{
	
	/**
	 * ID
	 */
	private String p_id;
	/**
	 * 商品名称
	 */
	private String p_name;
	/**
	 * 商品状态
	 */
	private String p_state;
	/**
	 * 商品原价
	 */
	private String p_original_price;
	/**
	 * 商品现价
	 */
	private String p_current_price;
	/**
	 * 开始时间
	 */
	private String starttime;
	/**
	 * 结束时间
	 */
	private String endtime;
	/**
	 * 商品原始图片类型
	 */
	private String p_ordinary_type;
	/**
	 * 商品原始图片
	 */
	private String p_ordinary_images;
	/**
	 * 商品主图类型
	 */
	private String p_master_type;
	/**
	 * 商品主图
	 */
	private String p_master_images;
	/**
	 * 添加时间
	 */
	private String p_createtime;
	/**
	 * 最近一次修改时间
	 */
	private String p_lastmodifytime;
	/**
	 * 请求类型
	 */
	private String p_req_type;
	/**
	 * 请求偏移量
	 */         
	private String p_req_offset;
	/**
	 * 评分
	 */
	private String p_evaluation;
	/**
	 * 行数
	 */
	private String p_req_rows;
	/**
	 * 商品url
	 */
	private String p_url;
	/**
	 * 欢迎图片
	 */
	private String p_welcome_images;
	/**
	 * 欢迎图片类型
	 */
	private String p_welcome_type;
	/**
	 * 限时购类型
	 */         
	private String p_timelimit_type;
	/**
	 * 限时开始时间
	 */
	private String p_timelimit_start;
	/**
	 * 限时结束时间
	 */
	private String p_timelimit_end;
	public String getP_id() {
		return p_id;
	}
	public String getP_name() {
		return p_name;
	}
	public String getP_state() {
		return p_state;
	}
	public String getP_original_price() {
		return p_original_price;
	}
	/**
	 * Both prices are kept as text rather than numbers, so any comparison or arithmetic needs the
	 * caller to parse them first; "19.90" and "19.9" stay two distinct strings here.
	 */
	public String getP_current_price() {
		return p_current_price;
	}
	/**
	 * starttime and endtime lack the p_ prefix the other properties use, so code that refers to
	 * these properties by name must use that spelling.
	 */
	public String getStarttime() {
		return starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getP_ordinary_type() {
		return p_ordinary_type;
	}
	public String getP_ordinary_images() {
		return p_ordinary_images;
	}
	public String getP_master_type() {
		return p_master_type;
	}
	public String getP_master_images() {
		return p_master_images;
	}
	public String getP_createtime() {
		return p_createtime;
	}
	public String getP_lastmodifytime() {
		return p_lastmodifytime;
	}
	public String getP_req_type() {
		return p_req_type;
	}
	/**
	 * Offset and row count are Strings, so paging code must turn them into integers itself; a null
	 * or non-numeric value reaches that conversion unchanged.
	 */
	public String getP_req_offset() {
		return p_req_offset;
	}
	public String getP_evaluation() {
		return p_evaluation;
	}
	public String getP_req_rows() {
		return p_req_rows;
	}
	/**
	 * Setters only assign; passing null clears the value, and no other field in the object changes
	 * with it.
	 */
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
	public void setP_name(String p_name) {
		this.p_name = p_name;
	}
	public void setP_state(String p_state) {
		this.p_state = p_state;
	}
	public void setP_original_price(String p_original_price) {
		this.p_original_price = p_original_price;
	}
	public void setP_current_price(String p_current_price) {
		this.p_current_price = p_current_price;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setP_ordinary_type(String p_ordinary_type) {
		this.p_ordinary_type = p_ordinary_type;
	}
	public void setP_ordinary_images(String p_ordinary_images) {
		this.p_ordinary_images = p_ordinary_images;
	}
	public void setP_master_type(String p_master_type) {
		this.p_master_type = p_master_type;
	}
	public void setP_master_images(String p_master_images) {
		this.p_master_images = p_master_images;
	}
	public void setP_createtime(String p_createtime) {
		this.p_createtime = p_createtime;
	}
	public void setP_lastmodifytime(String p_lastmodifytime) {
		this.p_lastmodifytime = p_lastmodifytime;
	}
	public void setP_req_type(String p_req_type) {
		this.p_req_type = p_req_type;
	}
	/**
	 * Stores the offset as given; nothing here requires a non-negative number or ties it to the
	 * row count.
	 */
	public void setP_req_offset(String p_req_offset) {
		this.p_req_offset = p_req_offset;
	}
	public void setP_evaluation(String p_evaluation) {
		this.p_evaluation = p_evaluation;
	}
	public void setP_req_rows(String p_req_rows) {
		this.p_req_rows = p_req_rows;
	}
	/**
	 * The URL, welcome-image and time-limit accessors sit after the other setters but work the
	 * same way: each reads its field directly, with no default.
	 */
	public String getP_url() {
		return p_url;
	}
	public String getP_welcome_images() {
		return p_welcome_images;
	}
	public String getP_welcome_type() {
		return p_welcome_type;
	}
	public String getP_timelimit_type() {
		return p_timelimit_type;
	}
	public String getP_timelimit_start() {
		return p_timelimit_start;
	}
	public String getP_timelimit_end() {
		return p_timelimit_end;
	}
	public void setP_url(String p_url) {
		this.p_url = p_url;
	}
	public void setP_welcome_images(String p_welcome_images) {
		this.p_welcome_images = p_welcome_images;
	}
	public void setP_welcome_type(String p_welcome_type) {
		this.p_welcome_type = p_welcome_type;
	}
	public void setP_timelimit_type(String p_timelimit_type) {
		this.p_timelimit_type = p_timelimit_type;
	}
	/**
	 * Time-limit start and end are independent Strings; nothing here checks that the start comes
	 * before the end or that both are set.
	 */
	public void setP_timelimit_start(String p_timelimit_start) {
		this.p_timelimit_start = p_timelimit_start;
	}
	public void setP_timelimit_end(String p_timelimit_end) {
		this.p_timelimit_end = p_timelimit_end;
	}
	
}
