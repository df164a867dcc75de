/*
 * Holds app-wide string settings: locale codes, a base domain, cache file names, alert text,
 * advertising unit paths and preference keys. The fields are public static but not final, so code
 * can reassign them at runtime.
 */
package com.utils;

public class Constant {
	public static String LOCALE = "hi_IN";
	public static String LOCALE_2 = "hi";
	public static String URL_IMAGE = "";
	public static String DOMAIN = "http://feeds.example";
	public static String URL_IMAGE_CATEGORY = "";
	public static String LATEST_ARTICLE_FILE = "latestarticle.txt";
	public static String HOME_CATEGORY_FILE = "homecategory.txt";
	public static String ALERT = "Alert";
	public static String ALERT_MSG = "No matching articles found";
	public static String AD_HOMEPAGE = "/NETWORK_CODE/AD_UNIT_HP_320x50";
	public static String AD_ARTICLE_PAGE = "/NETWORK_CODE/AD_UNIT_Article_320x50";
	public static String AD_SLIDESHOW_PAGE = "/NETWORK_CODE/AD_UNIT_Slideshow_320x50";
	public static String AD_VIDEO_PAGE = "/NETWORK_CODE/AD_UNIT_Video_320x50";
	public static String AD_CATEGORY_PAGE = "/NETWORK_CODE/AD_UNIT_Exit_300x250";
	public static String AD_EXIT_PAGE = "/NETWORK_CODE/AD_UNIT_Exit_300x250";
	public static String SELECT_LANGUAGE = "Locale";
	/**
	 * These two are the preference keys under which RegistrationIntentService stores its sent flag
	 * and the registration token.
	 */
	public static String SENT_TOKEN_TO_SERVER = "sent_token_to_server";
	public static String GCM_ID = "gcm_id";
	public static String APP_GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
}
