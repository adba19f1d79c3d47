/*
 * Serializable holder for the two strings wpixel and hpixel, with plain getters and setters.
 */
package com.renvevex.mobile.application;

import java.io.Serializable;

public final class ClientVO implements Serializable {

	private static final long serialVersionUID = 6299861757255785455L;
	private String wpixel;
	private String hpixel;
	public String getWpixel() {
		return wpixel;
	}
	public void setWpixel(String wpixel) {
		this.wpixel = wpixel;
	}
	public String getHpixel() {
		return hpixel;
	}
	public void setHpixel(String hpixel) {
		this.hpixel = hpixel;
	}
	
}
