/*
 * Loads a properties resource named by bundleName and serves lookups from it. It tries a resource
 * bundle, then a file path, then a jar, and stops at the first source that yields a Properties
 * object. Loading runs in init, either from the one-argument constructor or lazily from the first
 * getProperty call while nothing is loaded yet. Each loaded entry is also copied into propMap and
 * keyList for callers that need the whole set.
 */
package cn.cyvevel.paras.util;

import cn.cyvevel.paras.props.Paras;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SysProp { 
	private Logger log4 = Logger.getLogger(SysProp.class); 
	private String bundleName = null; 
	public SysProp() {  
	} 
	public SysProp(String bundleName) { 
		this.bundleName = bundleName; 
		init(); 
	} 
	private Properties sysProperty = null; 
	public boolean reNew = true; 
	private Map propMap = new HashMap(); 
	private List keyList = new LinkedList(); 
	private void init() { 
		// Names not ending in ".properties" are never loaded, so every lookup then returns its
		// default.
		if (!bundleName.endsWith(".properties")) { 
			return; 
		} 
		if (sysProperty == null) { 
			try { 
				// read property file from ResourceBundle 
				sysProperty = PropertyUtil.getPropObjFromBundle(bundleName); 
				log4.info("===========load with bundle=" + bundleName ); 
			} catch (Exception e) { 
				log4.error("===========load with bundle=" + bundleName  
						+ " failed   msg:" + e.getMessage()); 
			} 
		} 
		if (sysProperty == null) { 
			// Backslashes become forward slashes, and a name with no slash is taken as a bare file
			// name under the classes path, so "a.properties" resolves to the classes path plus
			// "/a.properties".
			String file_path = bundleName.replaceAll("\\\\", "/"); 
			if (file_path.indexOf("/") < 0) {  			 
				file_path =  Path.getClassesPath() +   File.separator + bundleName;  		 
				file_path = file_path.replaceAll("\\\\", "/"); 
			} 
			try { 
				// read property file from path or classes path 
				sysProperty = PropertyUtil.getPropObjFromFile(file_path);
				log4.info("===========load with classes path=" + bundleName); 
			} catch (Exception e) { 
				log4.error("===========load with classes path=" + bundleName 
						+ " failed   msg:" + e.getMessage()); 
			} 
		} 
		if (sysProperty == null) { 
			try { 
				// read property file from jar file 
				sysProperty =   PropertyUtil.getPropObjFromJar(bundleName);
				log4.info("===========load with jar file=" + bundleName); 
			} catch (Exception e) { 
				log4.error("===========load with jar file=" + bundleName 
						+ " failed   msg:" + e.getMessage()); 
			} 
		}  
		if (sysProperty != null) { 
			// keyList follows the unspecified iteration order of Properties, not the order of
			// lines in the file.
			for (Iterator iter = sysProperty.entrySet().iterator(); iter.hasNext();) { 
				Map.Entry entry = (Map.Entry) iter.next(); 
				keyList.add(entry.getKey()); 
				propMap.put(entry.getKey(), entry.getValue()); 
			} 
			return; 
		}  
		log4.info("============" + bundleName + ".properties"+" can't load!"); 
	} 
	public String getProperty(String key) { 
		return getProperty(key, "");
	} 
	public String getProperty(String key, String defaultValue) { 
		// A failed load leaves sysProperty null, so each later lookup retries all three sources;
		// after a successful load, changing bundleName has no effect.
		if (sysProperty == null) { 
			init(); 
		} 
		if (sysProperty == null) { 
			return defaultValue; 
		} 
		return sysProperty.getProperty(key, defaultValue); 
	} 
	public String getBundleName() { 
		return bundleName; 
	} 
	public void setBundleName(String bundleName) { 
		this.bundleName = bundleName; 
	} 
	public Map getPropMap() { 
		return propMap; 
	} 
	public List getKeyList() { 
		return keyList; 
	} 

	public static void main(String[] args) {

		// The no-argument constructor loads nothing, so the getProperty call below performs the
		// load before the key list is read.
		SysProp prop = new SysProp();
		prop.setBundleName(Paras.REL_PATH);
		prop.getProperty("parameter");
		List<String> list=prop.getKeyList();
		System.out.println("list size="+list.size());
		for (String s:list)
		{
			System.out.println(s);
		}
	}

}
