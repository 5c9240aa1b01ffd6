/*
 * Turns a JSON parameter file into a generated class and can rewrite that file with sorted keys.
 * generateClass reads the file, joins its lines into one JSON object, and collects its keys in
 * sorted order together with their values. It then hands both to ParaClassUtil, which builds and
 * saves the class source. checking and generateClass build that helper on first use from fileName,
 * packageName and className, so these must be set first, and later setter calls do not reach an
 * existing helper. sort works on the file alone and needs no helper.
 */
package cn.cyvevel.paras.service.impl;

import cn.cyvevel.paras.service.IConstGen;
import cn.cyvevel.paras.util.ParaClassUtil;
import cn.cyvevel.paras.util.Path;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class ConstGenJsonImpl implements IConstGen{
	private Logger log4 = Logger.getLogger(ConstGenJsonImpl.class);

	
	public ConstGenJsonImpl(){};
	
	
	public ConstGenJsonImpl(String fileName,String packageName,String className){
		this.fileName = fileName;
		this.packageName = packageName;
		this.className = className;
	}


	public void checking(Class clazz) {
		log4.info("========checking:" + fileName);
		if(pcUtil == null){
			init();
		}
		pcUtil.checking(clazz);
	}

	
	public void generateClass(){
		if(pcUtil == null){
			init();
		}
		
		try {

		  //fileName 中 包含有:\ 则认为全路径，否则认为使用/ClassPath路径加载
		  String file_path = fileName.replaceAll("\\\\", "/");
		  // Backslashes become slashes first, and a name that still has no slash is looked up in
		  // the classes directory: "conf\a.json" is read as "conf/a.json", while "a.json" is
		  // prefixed with Path.getClassesPath() and the separator.
		  if(file_path.indexOf("/") < 0){
		  	
		  	file_path = Path.getClassesPath() + File.separator + fileName;

		  }
		  
		  
		  List<String> lineList = Path.readLineFile(file_path);

		  //组成字符串
		  StringBuffer sb = new StringBuffer();
		  // Each line is trimmed and joined with no separator, so indentation and line breaks
		  // vanish, including any inside a string value that spans lines.
		  for(String line : lineList) {
		  	sb.append(line.trim());
		  }
			
		  JSONObject jo = new JSONObject(sb.toString());
			
		  // keyList keeps the keys in sorted order; propMap alone has no order.
		  Iterator iter = jo.sortedKeys();
		  Map propMap = new HashMap();
		  List keyList = new LinkedList();
		  Object key = null;
		  
		  while (iter.hasNext()) {
	        key = iter.next();
	        // jo.get returns the parsed value, so nested objects, arrays, numbers and booleans
	        // reach propMap as objects rather than text.
	        propMap.put(key,jo.get(key + ""));
	        keyList.add(key);
	      }
		  
		  String classContent = pcUtil.generateClass(keyList,propMap);
		  pcUtil.saveClass(classContent);
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	    
	}
	
	
	
	/**
	 * Unlike generateClass, this method lets failures reach the caller; the file is overwritten
	 * with the whole object as a single entry indented by 4 spaces, so the original layout is
	 * lost.
	 */
	public void sort() throws Exception{
		
		  log4.info("========sort:" + fileName);
		  
		  //fileName 中 包含有:\ 则认为全路径，否则认为使用/ClassPath路径加载
		  String file_path = fileName.replaceAll("\\\\", "/");
		  if(file_path.indexOf("/") < 0){
		  	
		  	file_path = Path.getClassesPath() + File.separator + fileName;

		  }
		  
		  StringBuffer sb = new StringBuffer();
		  for(String line : Path.readLineFile(file_path)) {
		  	sb.append(line.trim());
		  }
		  
		  //toString(int) writes the keys in sorted order
		  List<String> sortedList = new LinkedList<String>();
		  sortedList.add(new JSONObject(sb.toString()).toString(4));
		  Path.writeLineFile(file_path, sortedList);
		  
	}
	
	private ParaClassUtil pcUtil;
	private String fileName;
	private String packageName;
	private String className;
	
	
	/**
	 * Also public: calling it again replaces the helper with one built from the current field
	 * values.
	 */
	public void init(){
		
		pcUtil = new ParaClassUtil(fileName,packageName);
		pcUtil.setClassName(className);
		
	}
	
	
	
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}


	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}


	/**
	 * @param packageName the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}


	/**
	 * @param className the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}
	
	public static final String 
	PROP="prop";
	
	public static final String 
	KEY="key";
	
	public static final String 
	VALUE="value";
}
