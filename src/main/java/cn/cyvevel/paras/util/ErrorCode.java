/*
 * Defines error codes as enum constants, each with a numeric code, a Chinese message and an
 * English message that is empty for every constant shown. Lookups map a code back to its constant
 * and messages. The class also holds static input checks: emptiness, trimmed length within bounds,
 * a whole-string regex match and a half-open numeric range. ParaClassUtil uses isEmpty to test
 * keys, values and paths.
 */
package cn.cyvevel.paras.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Title: ErrorCode.java
 * </p>
 * 
 * Description: 错误编码定义，系统业务相关的错误编码，可以在此定义；
 * 
 * </p>
 */
public class ErrorCode {

	public static enum errors {
		/* 系统默认响应码 */
		SUCC_SUCCESSFUL(-88001, "\u64cd\u4f5c\u6210\u529f", ""),

		SUCC_VALID(-88002, "\u6570\u636e\u6709\u6548", ""),

		ERR_UNKNOW(-84001, "\u672a\u77e5\u9519\u8bef", ""),

		ERR_DATA_NULL(-84002, "\u6570\u636e\u4e3a\u7a7a", ""),
		
		ERR_DATA_INPUT(-840021, "\u8f93\u5165\u6570\u636e\u6709\u8bef", ""),
		
		ERR_DATA_NULL_BUSCOUNT(-84003, "\u8bf7\u8f93\u5165\u8d9f\u6570", ""),
		
		ERR_DATA_UNEXISTED(-84004, "\u6570\u636e\u4e0d\u5b58\u5728", ""),
		
		ERR_DATA_EXISTED(-84005, "\u6570\u636e\u5df2\u7ecf\u5b58\u5728", ""),
		
		ERR_DATA_REPEAT(-84006, "\u6570\u636e\u91cd\u590d", ""),
		
		ERR_UPDATE_ERROR(-840061, "\u4fee\u6539\u5931\u8d25", ""),
		
		ERR_DATA_NOSELECTED(-84007, "\u6570\u636e\u4e0d\u5b58\u5728,\u672a\u9009\u5b9a\u884c", ""),
		
		ERR_DATA_ROLE_UNEXIST(-84008, "\u6570\u636e\u89d2\u8272\u4e0d\u5b58\u5728 ", ""),
		
		ERR_NO_RIGHT(-84009, "\u6743\u9650\u4e0d\u8db3", ""),
		
		ERR_LOG_NO_RIGHT(-84010, "\u7cfb\u7edf\u65e5\u5fd7\uff0c\u4e0d\u80fd\u66f4\u6539", ""),
		
		ERR_UNEXIST_PERSON(-22000, "\u8be5\u7528\u6237\u4e0d\u5b58\u5728", "");

		/*****************************************************
		 * ---补充错误代码及其解释 -------	在上面写 (code，中文解释，英文)
		 *******************************************************/
		
		private int code;
		private String msgCn;
		private String msgEn;
		
		// 此为enum的构造方法，定义错误代码 说明
		errors(int code, String msgCn, String msgEn) {
			this.code = code;
			this.msgCn = msgCn;
			this.msgEn  = msgEn;
		}
		
		public int getCode(){
			return code;
		}
		
		public String getMsgCn(){
			return msgCn;
		}
		
		public String getMsgEn(){
			return msgEn;
		}
		
		/*
		 * 以上定义enum对象，以下定义为enum对象myEnum添加方法
		 */

		public static errors getEnum(int code) {
			// getEnum compares codes exactly, so each code must stay unique.
			errors csObj = null;
			errors[] objs = values();
			// The loop never stops early. If two constants shared a code, the later one in
			// declaration order would be returned. An unknown code gives null.
			for (int i = 0; i < objs.length; i++) {
				errors e = objs[i];
				if (e.getCode() == code)
					csObj = e;
			}
			return csObj;
		}

		/**
		 *
		 * @param status 错误码
		 *
		 * @return 返回错误码的中文解释
		 */
		public static String getCnMsgByCode(int status) {
			// Returns null for a code that matches no constant.
			String value = null;
			errors e = errors.getEnum(status);
			if (e != null) {
				value = e.getMsgCn();
			}

			return value;
		}
		/**
		 *
		 * @param status 错误码
		 *
		 * @return 返回错误码的英文解释
		 */
		public static String getEnMsgByCode(int status) {
			// A known code gives the empty English message, and an unknown code gives null.
			String value = null;
			errors e = errors.getEnum(status);
			if (e != null) {
				value = e.getMsgEn();
			}

			return value;
		}
	}
	/**

	 * 判断输入字符串是否为空或空字符串。

	 * @param inputStr

	 *            输入字符串

	 * @return 字符串为空(null)、空字符串("")或"null"返回true，否则false。

	 */

		public static boolean isEmpty(String inputStr){
			// Whitespace-only text and the literal "null" both count as empty, so " " and "null"
			// return true. "Null" returns false because equals is case-sensitive.
			if(inputStr == null || inputStr.trim().equals("") || inputStr.equals("null") ){

				return true;

			}else{

				return false;

		}

	}	
	
	/**
	 * 判断输入字段长度是否符合要求
	 * @param inputStr    字段值
	 * @param minLength   最小长度
	 * @param maxLength   最大长度
	 * @return 符合返回true，否则false
	 */
	public static boolean isInLength(String inputStr,int minLength,int maxLength){
		// Length is measured after trimming, and both bounds are inclusive: "  ab " with 2..5 has
		// length 2 and returns true. A null input throws NullPointerException.
		int fieldLength = inputStr.trim().length();
		if(fieldLength<=maxLength&&fieldLength>=minLength) return true;
		return false;

	}
	/**
	 * 判断输入字段是否满足正则表达式的要求
	 * @param inputStr 输入字段
	 * @param expstr   正则表达式，比如^[0-9]{3,6}$
	 * @return 满足返回true，否则false
	 */
	public static boolean isMatcher(String inputStr,String expstr){
	// The pattern is compiled on every call. matches() requires the whole input to fit, so "1234"
	// fails against "[0-9]{3}".
	Pattern pattern =  Pattern.compile(expstr);
	   Matcher m = pattern.matcher(inputStr);

	return m.matches(); 

	}
	/**
	 * 判断输入值是否符合区间要求
	 * @param in                                         输入值
	 * @param start                                    区间起点    
	 * @param end                                       区间终点
	 * @return true                                     符合返回true，否则false
	 */
	public  static boolean isInRange(double in,double start,double end){
		// The range is half-open, with start inside and end outside: 0 in 0..5 gives true, while 5
		// gives false.
		if(in<start||in>=end) return false;
		return true;

	}
	
	public static void main(String[] args) {
		
		
	}
	
}
