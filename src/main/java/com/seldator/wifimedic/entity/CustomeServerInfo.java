/*
 * Plain bean pairing a database id with a title and a link string. Setters store values unchecked,
 * so null or malformed links pass through.
 */
package com.seldator.wifimedic.entity;

/**
 * A custom speed-test server row of the custome_server table.
 */
public class CustomeServerInfo {
	private long id;
	private String title;
	private String link;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
