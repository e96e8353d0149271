/*
 * Holds one pushed message, with its send data and per-message click and delete state. Several
 * fields are Integer rather than int, so they can be null. Unboxing them into an int throws
 * NullPointerException in that case. The full constructor sets everything except notice_id, which
 * only setNotice_id assigns.
 */
package com.ixdatec.entity;

public class MsgBox {

	private int notice_id;// 推送消息id
	/**
	 * notice_send_id, notice_send_type and notice_send_click are nullable Integers, unlike
	 * notice_id and the two states, which are primitive ints defaulting to 0.
	 */
	private Integer notice_send_id;
	private String notice_send_title;
	private String notice_send_half_title;
	private String notice_send_href;
	private Integer notice_send_type;
	private Integer notice_send_click;
	private String created_at;
	/**
	 * The explicit 0 matches the int default, so both states start at 0 for either constructor
	 * unless a value is passed.
	 */
	private int click_state=0;//点击状态
	private int delete_state;//删除状态
	
	public MsgBox(){}

	/**
	 * The parameters take click before type, the reverse of the field order. Swapping the two
	 * Integer arguments still compiles and silently stores each value in the wrong field.
	 */
	public MsgBox(Integer notice_send_id, String notice_send_title,
			String notice_send_half_title, String notice_send_href,
			Integer notice_send_click, Integer notice_send_type,
			String created_at, int click_state, int delete_state) {
		super();
		this.notice_send_id = notice_send_id;
		this.notice_send_title = notice_send_title;
		this.notice_send_half_title = notice_send_half_title;
		this.notice_send_href = notice_send_href;
		this.notice_send_click = notice_send_click;
		this.notice_send_type = notice_send_type;
		this.created_at = created_at;
		this.click_state = click_state;
		this.delete_state = delete_state;
	}



	/**
	 * The getters return the boxed values as stored, so callers should check for null before using
	 * them as int.
	 */
	public Integer getNotice_send_id() {
		return notice_send_id;
	}

	public void setNotice_send_id(Integer notice_send_id) {
		this.notice_send_id = notice_send_id;
	}

	public String getNotice_send_title() {
		return notice_send_title;
	}

	public void setNotice_send_title(String notice_send_title) {
		this.notice_send_title = notice_send_title;
	}

	public int getNotice_id() {
		return notice_id;
	}

	public void setNotice_id(int notice_id) {
		this.notice_id = notice_id;
	}

	public String getNotice_send_half_title() {
		return notice_send_half_title;
	}

	public void setNotice_send_half_title(String notice_send_half_title) {
		this.notice_send_half_title = notice_send_half_title;
	}

	public String getNotice_send_href() {
		return notice_send_href;
	}

	public void setNotice_send_href(String notice_send_href) {
		this.notice_send_href = notice_send_href;
	}

	public Integer getNotice_send_type() {
		return notice_send_type;
	}

	public void setNotice_send_type(Integer notice_send_type) {
		this.notice_send_type = notice_send_type;
	}

	public Integer getNotice_send_click() {
		return notice_send_click;
	}

	public void setNotice_send_click(Integer notice_send_click) {
		this.notice_send_click = notice_send_click;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public int getClick_state() {
		return click_state;
	}

	public void setClick_state(int click_state) {
		this.click_state = click_state;
	}

	public int getDelete_state() {
		return delete_state;
	}

	public void setDelete_state(int delete_state) {
		this.delete_state = delete_state;
	}



	
}
