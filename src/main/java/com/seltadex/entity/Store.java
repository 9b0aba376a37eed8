/*
 * Represents a store as String properties with plain getters and setters, and extends BaseEntity.
 * Besides the store's own details and coordinates, the object carries a requester's latitude and
 * longitude and a range value, so one instance can describe both a store and a location-based
 * lookup. Nothing is parsed or validated, and every field starts as null.
 */
package com.seltadex.entity;

import com.seltadex.base.BaseEntity;

/**
 * 门店实体
 */
public class Store extends BaseEntity{
	/**
	 * 门店ID
	 */
	private String s_id;
	/**
	 * 门店名称
	 */
	private String s_name;
	/**
	 * 门店状态
	 */
	private String s_state;
	/**
	 * 门店地址
	 */
	private String s_address;
	/**
	 * 门店联系电话
	 */
	private String s_phone;
	/**
	 * 门店等级
	 */
	private String s_level;
	/**
	 * 门店范围
	 */
	private String s_range;
	/**
	 * 用户当前纬度
	 */
	private String s_req_lat;
	/**
	 * 用户当前经度
	 */
	private String s_req_lng;
	/**
	 * 门店坐标纬度
	 */
	private String s_lat;
	/**
	 * 门店坐标经度
	 */
	private String s_lng;
	/**
	 * 门店图标
	 */
	private String s_icon;
	/**
	 * 添加时间
	 */
	private String s_createtime;
	/**
	 * 最近一次信息修改时间
	 */
	private String s_lastmodifytime;
	
	
	public String getS_id() {
		return s_id;
	}
	public String getS_name() {
		return s_name;
	}
	public String getS_state() {
		return s_state;
	}
	public String getS_address() {
		return s_address;
	}
	public String getS_phone() {
		return s_phone;
	}
	public String getS_level() {
		return s_level;
	}
	/**
	 * The range is a String with no unit and no numeric check here, so its meaning and conversion
	 * are left to the code that reads it.
	 */
	public String getS_range() {
		return s_range;
	}
	/**
	 * The requester coordinates are kept apart from the store's own coordinates returned by
	 * getS_lat and getS_lng; setting one pair leaves the other untouched.
	 */
	public String getS_req_lat() {
		return s_req_lat;
	}
	public String getS_req_lng() {
		return s_req_lng;
	}
	public String getS_lat() {
		return s_lat;
	}
	public String getS_lng() {
		return s_lng;
	}
	public String getS_icon() {
		return s_icon;
	}

	public String getS_createtime() {
		return s_createtime;
	}
	public String getS_lastmodifytime() {
		return s_lastmodifytime;
	}
	public void setS_id(String s_id) {
		this.s_id = s_id;
	}
	public void setS_name(String s_name) {
		this.s_name = s_name;
	}
	public void setS_state(String s_state) {
		this.s_state = s_state;
	}
	public void setS_address(String s_address) {
		this.s_address = s_address;
	}
	public void setS_phone(String s_phone) {
		this.s_phone = s_phone;
	}
	public void setS_level(String s_level) {
		this.s_level = s_level;
	}
	public void setS_range(String s_range) {
		this.s_range = s_range;
	}
	/**
	 * Coordinates are stored as text, so a value such as "31.23" is kept word for word, and any
	 * distance calculation must parse it first.
	 */
	public void setS_req_lat(String s_req_lat) {
		this.s_req_lat = s_req_lat;
	}
	public void setS_req_lng(String s_req_lng) {
		this.s_req_lng = s_req_lng;
	}
	public void setS_lat(String s_lat) {
		this.s_lat = s_lat;
	}
	public void setS_lng(String s_lng) {
		this.s_lng = s_lng;
	}
	public void setS_icon(String s_icon) {
		this.s_icon = s_icon;
	}

	public void setS_createtime(String s_createtime) {
		this.s_createtime = s_createtime;
	}
	public void setS_lastmodifytime(String s_lastmodifytime) {
		this.s_lastmodifytime = s_lastmodifytime;
	}
	
}
