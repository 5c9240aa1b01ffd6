package cn.cyvevel.paras.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公共方法
 */
public class CommMethod {

	/**
	 * "true" and "false" give the boolean; anything else, null and "null" too, throws.
	 */
	public static boolean parseBool(String value) {
		if("true".equals(value))
			return true;
		if("false".equals(value))
			return false;
		throw new IllegalArgumentException("not a boolean:" + value);
	}

	/**
	 * 首字母大写: "db" gives "Db".
	 */
	public static String getUpCaseStart(String str) {
		if(ErrorCode.isEmpty(str))
			return str;
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	/**
	 * 当前日期时间字符串
	 */
	public static String getCurrentDateStr() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(getCurrentTime());
	}

	public static Date getCurrentTime() {
		return new Date();
	}
}
