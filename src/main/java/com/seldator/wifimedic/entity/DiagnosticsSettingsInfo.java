package com.seldator.wifimedic.entity;

import com.seldator.wifimedic.enumeration.DiagnosticsSettingsType;
import com.seldator.wifimedic.enumeration.NetworkSettingType;

/**
 * One row of the diagnostics settings list: a header, a stored list item (id from the database)
 * or a network setting (with its NetworkSettingType).
 */
public class DiagnosticsSettingsInfo {
	private long id;
	private DiagnosticsSettingsType type;
	private String titel;
	private String value;
	private NetworkSettingType networkSettingType;

	public DiagnosticsSettingsInfo(long id, DiagnosticsSettingsType type, String titel, String value) {
		this.id = id;
		this.type = type;
		this.titel = titel;
		this.value = value;
	}

	public DiagnosticsSettingsInfo(long id, DiagnosticsSettingsType type, String titel, String value,
			NetworkSettingType networkSettingType) {
		this(id, type, titel, value);
		this.networkSettingType = networkSettingType;
	}

	public long getId() {
		return id;
	}

	public DiagnosticsSettingsType getType() {
		return type;
	}

	public String getTitel() {
		return titel;
	}

	public String getValue() {
		return value;
	}

	public NetworkSettingType getNetworkSettingType() {
		return networkSettingType;
	}
}
