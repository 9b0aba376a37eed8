package com.ralvimex.bean;

/**
 * Plain holder for a server result. Every field is a String and stays null until set, and nothing
 * checks the values of state or r_status.
 */
public class Result {
	private String changed;

	private String r_id;

	private String r_status;

	private String state;

	/**
	 * 获取changed
	 * 
	 * @return 返回 changed
	 */
	public String getChanged() {
		return changed;
	}

	/**
	 * 获取r_id
	 * 
	 * @return 返回 r_id
	 */
	public String getR_id() {
		return r_id;
	}

	/**
	 * 获取r_status
	 * 
	 * @return 返回 r_status
	 */
	public String getR_status() {
		return r_status;
	}

	/**
	 * 获取state
	 * 
	 * @return 返回 state
	 */
	public String getState() {
		return state;
	}

	/**
	 * 设置changed
	 * 
	 * @param changed
	 *            对changed进行赋值
	 */
	public void setChanged(String changed) {
		this.changed = changed;
	}

	/**
	 * 设置r_id
	 * 
	 * @param r_id
	 *            对r_id进行赋值
	 */
	public void setR_id(String r_id) {
		this.r_id = r_id;
	}

	/**
	 * 设置r_status
	 * 
	 * @param r_status
	 *            对r_status进行赋值
	 */
	public void setR_status(String r_status) {
		this.r_status = r_status;
	}

	/**
	 * 设置state
	 * 
	 * @param state
	 *            对state进行赋值
	 */
	public void setState(String state) {
		this.state = state;
	}
}
