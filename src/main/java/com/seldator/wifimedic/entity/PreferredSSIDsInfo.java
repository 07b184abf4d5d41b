package com.seldator.wifimedic.entity;

/**
 * A preferred SSID row of the preferred_ssids table; value is the SSID itself.
 */
public class PreferredSSIDsInfo {
	private long id;
	private String title;
	private String value;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitel(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
