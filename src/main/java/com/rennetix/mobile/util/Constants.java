/*
 * Holds shared constants: server addresses built from HOST, ShareData keys and their values, and
 * request and result codes between screens.
 */
package com.rennetix.mobile.util;

/**
 * Server addresses and the keys and codes the screens share. Every address starts with HOST, which
 * the system property "rennetix.host" replaces (runs and tests point it at the stand-in on
 * loopback).
 */
public class Constants {
	/**
	 * Read once when the class is loaded; every address below is built at that moment, so setting
	 * the property later has no effect.
	 */
	public static final String HOST = System.getProperty("rennetix.host", "http://203.0.113.10");

	public static final String HTTP_ONE_VERSION = HOST + "/app/version";
	/**
	 * The page number goes straight after "page="; NewsView adds page - 1 and "&channel=", so its
	 * page 2 of channel 7 ends in "page=1&channel=7".
	 */
	public static final String HTTP_ONE_OBJECT = HOST + "/news/list?page=";
	public static final String HTTP_ONE_GET_TMP = HOST + "/video/category";
	public static final String HTTP_ONE_GET_VIDEO = HOST + "/video/list?";
	public static final String HTTP_ONE_SAVE = HOST + "/news/save?";
	public static final String HTTP_ONE_LISTSAVE = HOST + "/news/savelist?";
	/**
	 * The mobile number is appended to the end of this address.
	 */
	public static final String HTTP_ONE_VALID = HOST + "/user/valid?mobile=";
	public static final String HTTP_ONE_VALID_MOBILE = HOST + "/user/login";
	/**
	 * The openid is appended to the end of this address; the Weibo one below works the same way.
	 */
	public static final String HTTP_ONE_USERBING_QQ = HOST + "/user/bind?type=qq&openid=";
	public static final String HTTP_ONE_USERBING_WB = HOST + "/user/bind?type=wb&openid=";
	public static final String HTTP_PUSH_GET = HOST + "/push/list";
	public static final String WEB_USER_AGREE = HOST + "/page/agree.html";
	public static final String WEB_USER_FILE = HOST + "/page/";

	public static final String LOGIN_USERID = "login_userid";
	public static final String LOGIN_USERNAME = "login_username";
	public static final String LOGIN_CHECK_UPDATE_MESSAGE = "login_check_update_message";
	public static final String LOGIN_CHECK_UPDATE_URL = "login_check_update_url";
	public static final String SHARE_PUSH_STRING = "share_push_string";
	public static final String SET_NOTICE_LOCK = "set_notice_lock";
	/**
	 * ShareData key whose value is STATUS_NIGHT or STATUS_DAY; NewsView compares it with
	 * STATUS_NIGHT to choose the tab colours.
	 */
	public static final String STATUS_THTEME = "status_theme";
	public static final String STATUS_NIGHT = "night";
	public static final String STATUS_DAY = "day";
	public static final String URLExtra = "URLExtra";

	public static final int CHANNELREQUEST = 1;
	/**
	 * Result code that makes NewsView rebuild its channel bar.
	 */
	public static final int CHANNELRESULT = 10;

	public static final String APP_ID_QQ = "YOUR_QQ_APP_ID";
	public static final String APP_ID_WX = "YOUR_WX_APP_ID";
}
