/*
 * Holds the three URLs read from the config. Each starts as an empty string, so a tag the config
 * leaves out reads back as "" rather than null.
 */
package com.galmelio;

/**
 * The app's config entry: the URLs that XMLParser.parseDownloadResource reads.
 */
public class ItemModel {
	private String homeUrl = "";
	private String loadUrl = "";
	private String pushUrl = "";

	public String getHomeUrl() {
		return homeUrl;
	}

	public void setHomeUrl(String homeUrl) {
		this.homeUrl = homeUrl;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public void setLoadUrl(String loadUrl) {
		this.loadUrl = loadUrl;
	}

	public String getPushUrl() {
		return pushUrl;
	}

	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}
}
