/*
 * Plain holder for one catalog title: its display name and the URL of its folder, both set through
 * setters after construction.
 */
package com.weltetro.model;

/**
 * Data model: title info
 *
 */
public class TitleInfo {
	String name;
	String url;
	
	public TitleInfo() {
		
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	
}
