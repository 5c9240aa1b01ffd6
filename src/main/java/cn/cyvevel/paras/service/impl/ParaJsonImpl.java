/*
 * Reads parameters from a JSON file into a key-to-value map and answers typed lookups from it.
 * Each getter loads the map through init when it is null. getValue also drops the map to force a
 * reload on its first calls, and on every call when load_change_test is set. The reload settings
 * come from paras.properties through sysProp. Values are turned into text with + "", so a missing
 * key reads as "null".
 */
package cn.cyvevel.paras.service.impl;

import cn.cyvevel.paras.props.Paras;
import cn.cyvevel.paras.service.IPara;
import cn.cyvevel.paras.util.CommMethod;
import cn.cyvevel.paras.util.Path;
import cn.cyvevel.paras.util.SysProp;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Json实现类
 *
 */
public class ParaJsonImpl implements IPara{
	
	private Logger log4 = Logger.getLogger(ParaJsonImpl.class);

	/**
	 * Reads the reload settings at once but leaves fileName unset, so setFileName must come before
	 * the first lookup; the other constructor sets the name and leaves the settings for the first
	 * init.
	 */
	public ParaJsonImpl(){
		
		initProp();
		
	};

	public ParaJsonImpl(String fileName){
		
		this.fileName = fileName;
		
	};
	
	private SysProp sysProp = new SysProp(Paras.REL_PATH);
	
	private int load_change_count = 0;
	private boolean load_change_test ;
 	private boolean sysLoad = false;
	
	public boolean getBoolValue(String key) throws Exception {
		
		if(propMap == null){
			init();
		}
		
		String value = propMap.get(key) + "";
		
		return CommMethod.parseBool(value);
		
	};

	public double getDoubleValue(String key) throws Exception {
		
		if(propMap == null){
			init();
		}
		
		return Double.parseDouble(propMap.get(key) + "");
		
	};

	public int getIntValue(String key) throws Exception {
		
		if(propMap == null){
			init();
		}
		
		// A missing key gives "null", which Integer.parseInt rejects with a NumberFormatException;
		// a JSON value of 2.5 reads as "2.5" and fails here too.
		return Integer.parseInt(propMap.get(key) + "");
		
	};
	
	
	
	

	private int count = 0;
	private JSONObject jsonObj;
	public String getValue(String key) {
		
		// Only getValue advances count; the typed getters reuse whatever map is loaded. The worked
		// trace in ParaPropImpl.getValue applies here unchanged.
		if(count < load_change_count){
			propMap = null;
			count = count + 1;
		}
		
		if(load_change_test == true){
			propMap = null;
			count = count + 1;
		}
		
		if(propMap == null){
			init();
		}
		
		return propMap.get(key) + "";
		
	};
	
	
	/**
	 * Parse failures are printed and leave the earlier values, 0 and false on first use, in place.
	 */
	private void initProp() {

		try {
			load_change_count = Integer.parseInt(sysProp.getProperty(Paras.LOAD_CHANGE_COUNT));
			
			load_change_test = Boolean.parseBoolean(sysProp.getProperty(Paras.LOAD_CHANGE_TEST));
		
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}


	private void init(){
		
		// sysLoad stays false in this class, so each init re-reads both reload settings.
		if(!sysLoad){
			
			initProp();
		}
		
		
		log4.info("reload " + fileName + " " + count);
		
		// Only names ending in .json are loaded; any other name logs an error and leaves propMap
		// null.
		if(fileName.endsWith(".json")){

			  // The map is created before reading, so a read or parse failure leaves it empty
			  // rather than null, and init is not retried until getValue drops it.
			  propMap=new HashMap();
				  String real_path = fileName.replaceAll("\\\\", "/");
				  // After backslashes become slashes, a name with no slash is put under the classes
				  // directory.
				  if(real_path.indexOf("/") < 0){
				  	
				  	real_path = Path.getClassesPath() + File.separator + fileName;

				  }
				  
				  try{

					  List<String> lineList = Path.readLineFile(real_path);
					  
					  
					  //组成字符串
					  StringBuffer sb = new StringBuffer();
					  for(String line : lineList) {
					  	sb.append(line.trim());
					  }
						
					  JSONObject jo = new JSONObject(sb.toString());
						
					  Iterator iter = jo.sortedKeys();
					  
					  Object key = null;
					  
					  while (iter.hasNext()) {
						 
						 key = iter.next();
				        // Values stay as parsed objects, and the getters turn them into text, so 3
				        // and "3" both read as "3".
				        propMap.put(key,jo.get(key + ""));
						  
				      }
					  
					  return;
				
				  }catch(Exception e) {
					  e.printStackTrace();
				  }
				
			
			
		}else{
			
			log4.error("Invalid file type:" + fileName);
		}
			
	}

	
	
	
	
	private Map propMap = null;
	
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


	private String fileName;
	
}
