/*
 * Status and message a controller puts in the model for a page; the state is 0 until set.
 */
package com.jalrinix.core.ui.commond;

/**
 * 处理结果: 状态100为成功, 200为失败
 */
public class ResultState {

	private int state;

	private String message;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
