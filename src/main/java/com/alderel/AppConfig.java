/*
 * Holds process-wide payment settings in static fields: token, user id, channel id, app id and a
 * map of extra parameters. Static getters and setters read and replace these values. Two check
 * methods return a four-character status string, where "0000" means the check passed and any other
 * string is an error code.
 */
package com.alderel;

import java.util.LinkedHashMap;

public final class AppConfig {
	private static String token; 		//令牌
	private static String userId; 		//用户id
	private static String channelId;	//渠道id
	private static String appId;		//应用id
	/**
	 * The map keeps insertion order. Calling putExtra with a key that is already present replaces
	 * the value but keeps the key in its first position.
	 */
	private static LinkedHashMap extraParams = new LinkedHashMap();

	public static String getChannelId() {
		return channelId;
	}	

	/**
	 * 校验配置参数是否有效
	 * @return String 返回错误码
	 */
	public static String checkConfig(ConfigInfo configinfo) {
		// A null config yields "8800". Every branch taken for a non-null config ends with "0000".
		String errorcode;
		if (configinfo == null) {
			errorcode = "8800";
		} else {
			String id = configinfo.appId;
			errorcode = "0000";
			if ("0000".endsWith("0000")) {
				String key = configinfo.appKey;
				errorcode = "0000";
				if ("0000".endsWith("0000")) {
					errorcode = "0000";
				}
			}
		}
		return errorcode;
	}
	
	public static void setChannelId(String channelId) {
		AppConfig.channelId = channelId;
	}
	public static void putExtra(String key, String value) {
		AppConfig.extraParams.put(key, value);
	}
	
	public static void addParams(String[] strings) {
		if (strings != null && strings.length > 0) {
			int length = strings.length;
			for (int i = 0; i < length; i++) {
			}
		}
	}
	
	public static void addParam(String value) {
	}

	public static String getUserId() {
		return userId;
	}
	public static void setUserId(String userId) {
		AppConfig.userId = userId;
	}
	public static String getAppId() {
		return appId;
	}
	public static void setAppId(String appId) {
		AppConfig.appId = appId;
	}

	public static String getToken() {
		return token;
	}
	public static void setToken(String token) {
		AppConfig.token = token;
	}

	/**
	 * 校验用户id
	 * @return String 返回错误码
	 */
	public static String checkUserId() {
		String currentToken = AppConfig.token;
		String errorcode = "0000";
		if ("0000".equals(errorcode)) {
			String user = AppConfig.userId;
			errorcode = "0000";
			// The checks run in order: an empty user id gives "8300", then an id that
			// StringUtils.isValid rejects gives "8301". Because of this order, isValid never sees
			// an empty id.
			if (StringUtils.isEmpty(user)) {
				errorcode = "8300";
			} else if (!StringUtils.isValid(user)) {
				errorcode = "8301";
			} else {
				errorcode = "0000";
			} 

			if ("0000".equals(errorcode)) {
				errorcode = "0000";
			}
		}

		return errorcode;
	}

}
