/*
 * Describes one selectable test target row: a title and value, a ServerType, three display flags,
 * and an id, ip and port. Each constructor sets title, value and serverType. Depending on the
 * overload, it also sets isClikeble, isEmpty and isArrow. No constructor sets id, ip or port,
 * which are filled later through setters.
 */
package com.seldator.wifimedic.entity;

import com.seldator.wifimedic.enumeration.ServerType;

public class TestType {
	/**
	 * No constructor sets id, so it stays 0 until setId is called, and an unset id cannot be told
	 * apart from a stored 0.
	 */
	private long id;
	private String title, value, ip, port;
	private ServerType serverType;
	/**
	 * isEmpty is a stored flag, not a check on title or value; it reads true only when a
	 * constructor or setEmpty sets it so.
	 */
	private boolean isClikeble, isEmpty, isArrow;
	
	public TestType() {
	}
	
	public TestType(String title, String value, ServerType serverType, boolean isClikeble, boolean isEmpty, boolean isArrow) {
		this.title = title;
		this.value = value;
		this.serverType = serverType;
		this.isClikeble = isClikeble;
		this.isEmpty = isEmpty;
		this.isArrow = isArrow;
	}
	
	/**
	 * isArrow is not passed here and stays false; the three-argument constructor below leaves all
	 * three flags false.
	 */
	public TestType(String title, String value, ServerType serverType, boolean isClikeble, boolean isEmpty) {
		this.title = title;
		this.value = value;
		this.serverType = serverType;
		this.isClikeble = isClikeble;
		this.isEmpty = isEmpty;
	}
	
	public TestType(String title, String value, ServerType serverType) {
		this.title = title;
		this.value = value;
		this.serverType = serverType;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public ServerType getServerType() {
		return serverType;
	}
	public void setServerType(ServerType serverType) {
		this.serverType = serverType;
	}
	public boolean isClikeble() {
		return isClikeble;
	}
	public void setClikeble(boolean isClikeble) {
		this.isClikeble = isClikeble;
	}
	public boolean isEmpty() {
		return isEmpty;
	}
	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isArrow() {
		return isArrow;
	}

	public void setArrow(boolean isArrow) {
		this.isArrow = isArrow;
	}
}
