/*
 * Reads parameters from a properties source and answers typed lookups; Paras holds one instance
 * for paras.properties. Each getter loads props through init when it is null. init tries a file
 * path, then PropertyUtil's jar lookup, then its bundle lookup, and stops at the first one that
 * yields a Properties object. getValue also drops props to force reloads, on its first calls and
 * on every call when load_change_test is set, so each reload reads the source again.
 */
package cn.cyvevel.paras.service.impl;

import cn.cyvevel.paras.props.Paras;
import cn.cyvevel.paras.service.IPara;
import cn.cyvevel.paras.util.CommMethod;
import cn.cyvevel.paras.util.Path;
import cn.cyvevel.paras.util.PropertyUtil;
import cn.cyvevel.paras.util.SysProp;

import java.io.File;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 
 * Properties的参数读取实现类
 *  
 */

public class ParaPropImpl implements IPara {

	private Logger log4 = Logger.getLogger(ParaPropImpl.class);
	
	
	public ParaPropImpl(){
		
		initProp();
		
	};

	/**
	 * Sets only the name: load_change_count stays 0 until the first init reads it.
	 */
	public ParaPropImpl(String fileName){
		
		this.fileName = fileName;
		
	};
	
	private SysProp sysProp = new SysProp(Paras.REL_PATH);
	
	private int load_change_count = 0;
	private boolean load_change_test ;
	private boolean sysLoad = false;
	
	public boolean getBoolValue(String key) throws Exception {
		
		if(props == null){
			init();
		}
		
		String value = props.getProperty(key);
		
		return CommMethod.parseBool(value);
		
	};

	public double getDoubleValue(String key) throws Exception {
		
		if(props == null){
			init();
		}
		
		return Double.parseDouble(props.getProperty(key));
		
	};

	public int getIntValue(String key) throws Exception {
		
		if(props == null){
			init();
		}
		
		// A missing key passes null to Integer.parseInt, which throws a NumberFormatException for
		// the caller to handle.
		return Integer.parseInt(props.getProperty(key));
		
	};
	
	
	
	

	private int count = 0;
	public String getValue(String key) {
		
		// Worked trace with this constructor and a load_change_count of 10 in paras.properties: on
		// call 1 the count is 0 and the limit is still 0, so props is loaded once and the limit
		// becomes 10. Calls 2 through 11 each drop props and reload it, raising count to 10. From
		// call 12 on, the cached props are used.
		if(count < load_change_count){
			props = null;
			count = count + 1;
		}
		
		if(load_change_test == true){
			props = null;
			count = count + 1;
		}
		
		if(props == null){
			init();
		}
		
		
		// Properties.getProperty returns null for an absent key, which Paras.getValue treats as
		// the signal to use its default.
		return props.getProperty(key);
		
	};
	
	
	private void initProp() {

		try {
			load_change_count = Integer.parseInt(sysProp.getProperty(Paras.LOAD_CHANGE_COUNT));
			
			load_change_test = Boolean.parseBoolean(sysProp.getProperty(Paras.LOAD_CHANGE_TEST));
		
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}


	
	private void init(){
		
		// sysLoad stays false here, so every init re-reads load_change_count and load_change_test.
		if(!sysLoad){
			
			initProp();
		}
		
		
		log4.info("reload " + fileName + " " + count);
		
		// Only names ending in .properties try the file path; other names go straight to the jar
		// and bundle lookups.
		if(fileName.endsWith(".properties")){
			
				  String real_path = fileName.replaceAll("\\\\", "/");
				  if(real_path.indexOf("/") < 0){
				  	
				  	real_path = Path.getClassesPath() + File.separator + fileName;

				  	// Normalized again because the classes path and File.separator can bring
				  	// backslashes back.
				  	real_path = real_path.replaceAll("\\\\", "/");
				  	
				  }
				  
				  try{
					  props = PropertyUtil.getPropObjFromFile(real_path);
				  }catch(Exception e){
					  log4.error("===========load with class file=" + fileName + " failed   msg:" + e.getMessage());
				  }
				
		}
		
		
		// Also reached after a failed file read, because that catch only logs and props stays
		// null.
		if(props == null){

			try{
				props = PropertyUtil.getPropObjFromJar(fileName);
			}catch(Exception e){
				log4.error("===========load with jar file=" + fileName + " failed   msg:" + e.getMessage());
			}
			
		}
		
		
		// Last lookup; if it fails too, props stays null and the error is logged.
		if(props == null){

			try{
				props = PropertyUtil.getPropObjFromBundle(fileName);
			}catch(Exception e){
				log4.error("===========load with bundle=" + fileName + " failed   msg:" + e.getMessage());
			}
			
		}
	
		
		
		log4.info("=============end======props=" + props);
	}

	
	
	
	private Properties props;
	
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
