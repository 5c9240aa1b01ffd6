/*
 * Gives the program static, typed access to its settings. Each getter first asks propRead, a
 * ParaPropImpl over paras.properties, and falls back to the hardcoded defaults in props when the
 * file gives no usable value. getValue falls back only when it gets a null result. The int,
 * boolean and double getters fall back when the file read throws, and they return 0, false or 0.0
 * when the default cannot be parsed either. Each fallback is logged as PARA_ERR, and a failed
 * default is also logged as PARA_FAT.
 */
package cn.cyvevel.paras.props;

import cn.cyvevel.paras.service.IPara;
import cn.cyvevel.paras.service.impl.ParaPropImpl;
import cn.cyvevel.paras.util.CommMethod;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class Paras {

	private static Logger log4=Logger.getLogger(Paras.class);
///=================对外接口===========================================================	
	/**
  	 *获取某个键值，返回字符串
  	 *@param String key 键值
  	 */
	public static String getValue(String key){
		
		String value = null;
		
		if(propRead == null){
			
			// With no reader, the default is used directly; appending "" turns the map value into
			// text, so a key missing from props gives the string "null".
			value = props.get(key) + "";
			
		}else{
			
			// ParaPropImpl returns null for a key absent from the file, which is the only case
			// that falls back here; a line such as "key=" yields an empty string and is returned
			// as is.
			value = propRead.getValue(key);
			if(value == null){
				
				value = props.get(key) + "";
				log4.error("PARA_ERR:" + REL_PATH+" key:" + key + " value is invalid use " + value + " as default!");
			}
			
		}
		
		return value;
		
	};
	
	/**
  	 *获取某个键值，返回int
  	 *@param String key 键值
  	 */
  	public static int getIntValue(String key) {

  		int value = 0;
  		// Two nested tries: the inner one swaps a failed file read for the default, and the outer
  		// one catches a default that also fails to parse, leaving value at 0. Example: with "abc"
  		// in the file and a default of "10", the result is 10; with no default either, "null"
  		// cannot be parsed and the result is 0.
  		try{
  			
  			if(propRead == null){
  				
  				value = Integer.parseInt(props.get(key) + "");
  				
  			}else{
  				
  		  		
  		  		try{
  		  			// ParaPropImpl parses with Integer.parseInt, so a missing key or text such as
  		  			// "1.5" throws and lands in the catch below.
  		  			value = propRead.getIntValue(key);
  		  		}catch(Exception e){
  		  			value = Integer.parseInt(props.get(key) + "");
  		  			log4.error("PARA_ERR:" + e.getMessage());
  		  			log4.error("PARA_ERR:" + REL_PATH+" key:" + key + " value is invalid use " + value + " as default!");
  		  		}
  		  		
  		  	}
  		
  		}catch(Exception e){
  			
  			log4.error("PARA_ERR:" + e.getMessage());
  			log4.fatal("PARA_FAT:" + REL_PATH+" key:" + key + " value is invalid and default value is invalid too!");
  			
  		}
  		return value;

  	};
  	
	/**
  	 *获取某个键值，返回boolean
  	 *@param String key 键值
  	 */
  	public static boolean getBoolValue(String key) {
  		
  		boolean value = false;
  		// Same two-level fallback as getIntValue, with parsing done by CommMethod.parseBool; value
  		// stays false when both the file and the default fail.
  		try{
  			
  			  if(propRead == null){
  				
  				  value = CommMethod.parseBool(props.get(key) + "");
  				
  			  }else{
  		  		
  		  		try{
  		  			value = propRead.getBoolValue(key);
  		  		}catch(Exception e){
  		  			value = CommMethod.parseBool(props.get(key) + "");
  		  			log4.error("PARA_ERR:" + e.getMessage());
  		  			log4.error("PARA_ERR:" + REL_PATH+" key:" + key + " value is invalid use " + value + " as default!");
  		  		}
  		  		
  		  	}
  		
  		}catch(Exception e){
  			
  			log4.error("PARA_ERR:" + e.getMessage());
  			log4.fatal("PARA_FAT:" + REL_PATH+" key:" + key + " value is invalid and default value is invalid too!");
  			
  		}
  			
  		return value;
  	};
  	
	/**
  	 *获取某个键值，返回Double
  	 *@param String key 键值
  	 */
  	public static double getDoubleValue(String key) {
  		
  		double value = 0.0d;
  		// Same scheme with Double.parseDouble: "1e3" in the file gives 1000.0, and a missing key
  		// with no usable default ends at 0.0.
  		try{
  			
  			if(propRead == null){
  				
  				value = Double.parseDouble(props.get(key) + "");
  				
  			}else{
  		  		
  		  		try{
  		  			value = propRead.getDoubleValue(key);
  		  		}catch(Exception e){
  		  			value = Double.parseDouble(props.get(key) + "");
  		  			log4.error("PARA_ERR:" + e.getMessage());
  		  			log4.error("PARA_ERR:" + REL_PATH+" key:" + key + " value is invalid use " + value + " as default!");
  		  		}
  		  		
  		  	}
  		
  		}catch(Exception e){
  			
  			log4.error("PARA_ERR:" + e.getMessage());
  			log4.fatal("PARA_FAT:" + REL_PATH+" key:" + key + " value is invalid and default value is invalid too!");
  			
  		}
  		
  		return value;

      	};
  		
 
  	
//读取文件常量===========================================================	
	//文件路径
	public static final String 
	REL_PATH="paras.properties";
	//禁用注释
	public static final String 
	DISABLE_COMMENT="disable_comment";
	//自动更新修改时间
	public static final String 
	GENERATE_MODIFY="generate_modify";
	//类文件路径
	public static final String 
	PATH_SRC="path_src";
	//版本声明注释格式
	public static final String 
	VERSION_DECLAIRE_COMMENT="version_declaire_comment";
	//2个相同重新载入文件的限定数
	//相同的时候才使用未检测src弥补
	public static final String 
	LOAD_CHANGE_COUNT="load_change_count";
	//注释最长的字数(算作中文字符)
	public static final String 
	COMMENT_LENGTH="comment_length";	
	//作者 
	public static final String 
	AUTHOR="author";		
	//是否允许常量定义默认值
	public static final String 
	ENABLE_DEFAULT="enable_default";
	//输出path是否使用短路径，短路径以ParaConstant为基点
	public static final String 
	REL_PATH_SHORT="rel_path_short";
	//总是时时读取文件
	public static final String 
	LOAD_CHANGE_TEST="load_change_test";
	//生成的小文件名字
	public static final String 
	PATH_PART="path_part";
	
	/**
	 * Raw map of default texts keyed by the names above; it is filled once in the static block and
	 * only read by the getters.
	 */
	private static Map props;
	static{

		props=new HashMap();
		//禁用注释
		props.put(DISABLE_COMMENT,"false");
		//自动更新修改时间
		props.put(GENERATE_MODIFY,"true");
		//类文件路径
		props.put(PATH_SRC,"d:/workplace/ParaConstant/test");
		//版本声明注释格式
		props.put(VERSION_DECLAIRE_COMMENT,"Copyright: Copyright (c) 2010|"
				+ "@author $author |Auto create by ParaConstant $date");
		//2个相同重新载入文件的限定数
		//相同的时候才使用未检测src弥补
		props.put(LOAD_CHANGE_COUNT,"10");
		//注释最长的字数(算作中文字符)
		props.put(COMMENT_LENGTH,"8");	
		//作者 
		props.put(AUTHOR,"someone");		
		//是否允许常量定义默认值
		props.put(ENABLE_DEFAULT,"false");
		//输出path是否使用短路径，短路径以ParaConstant为基点
		props.put(REL_PATH_SHORT,"true");
		//总是时时读取文件
		props.put(LOAD_CHANGE_TEST,"false");
		//生成的小文件名字
		props.put(PATH_PART,"paras_part.txt");
	
	}
	/**
	 * Static initializers run in text order, so props is already filled when this reader is made;
	 * the reader loads paras.properties on its first lookup, not here.
	 */
	private static  IPara propRead=new ParaPropImpl(REL_PATH);


}
