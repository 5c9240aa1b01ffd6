/*
 * Reads the <prop> key and value pairs of an XML file into a cached map and answers typed lookups
 * from it. Each getter loads the map through init() when it is null. getValue can also drop the
 * cache to force a reload: on each call while count is below load_change_count, or on every call
 * when load_change_test is true. initProp reads both reload settings from the system properties
 * file.
 */
package cn.cyvevel.paras.service.impl;

import cn.cyvevel.paras.props.Paras;
import cn.cyvevel.paras.service.IPara;
import cn.cyvevel.paras.util.CommMethod;
import cn.cyvevel.paras.util.Path;
import cn.cyvevel.paras.util.PathInfo;
import cn.cyvevel.paras.util.SysProp;
import cn.cyvevel.paras.util.XmlRead;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParaXmlImpl implements IPara {
	private Logger log4 = Logger.getLogger(ParaXmlImpl.class);
	
	/**
	 * Field initializers such as sysProp run before this body, so initProp can already use them.
	 */
	public ParaXmlImpl(){
		initProp();
	}
	
	/**
	 * The reload settings are not read here; init reads them through initProp on the first load.
	 */
	public ParaXmlImpl(String fileName) {
		this.fileName = fileName;
	}
	private SysProp sysProp = new SysProp(Paras.REL_PATH);
	private int load_change_count = 0;
	private boolean load_change_test;
	private boolean sysLoad = false;
	private int count = 0;
	private String fileName;
	@Override
	public boolean getBoolValue(String key) throws Exception {
		if (propMap == null)
			init();
		// A missing key becomes the text "null" because of the +"" concatenation, and that text is
		// passed on to parseBool.
		String value = propMap.get(key)+"";
		return CommMethod.parseBool(value);
	}

	@Override
	public double getDoubleValue(String key) throws Exception {
		if (propMap == null)
			init();
		// A missing key gives "null", which makes parseDouble throw NumberFormatException.
		return Double.parseDouble(propMap.get(key)+"");

	}

	@Override
	public int getIntValue(String key) throws Exception {
		if (propMap == null)
			init();
		
		return Integer.parseInt(propMap.get(key)+"");
	}

	@Override
	public String getValue(String key) {
		// Each call while count is below load_change_count discards the map and advances count, so
		// the first calls reread the file and later ones use the cache.
		if (count < load_change_count) {
			propMap = null;
			count++;
		}

		if (load_change_test) {
			propMap = null;
			count++;

		}
		if (propMap == null)
			init();

		return propMap.get(key)+"";
	}


	/**
	 * 初始化系统属性;
	 */
	private void initProp() {
		try {
			// If parseInt throws, for example on a missing property, the error is printed and
			// load_change_test is not read.
			load_change_count = Integer.parseInt(sysProp.getProperty(Paras.LOAD_CHANGE_COUNT));

			load_change_test = Boolean
					.parseBoolean(sysProp.getProperty(Paras.LOAD_CHANGE_TEST));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 初始化参数读取
	 */
	private void init() {
		if(!sysLoad)  //系统属性初始化
			initProp();
		log4.info("reload "+fileName+" "+count);
		
		
		if(fileName.endsWith(".xml")) {
			propMap = new HashMap();
			// Backslashes are turned into slashes. A bare name with no slash is taken from the
			// classes folder of PathInfo, so "a.xml" becomes that folder, the separator and
			// "a.xml".
			String real_path = fileName.replaceAll("\\\\", "/");
			if(real_path.indexOf("/")<0)
				real_path = Path.getClassesPath(PathInfo.class)+File.separator+fileName;
			try {
				Document doc = XmlRead.getDocument(real_path);
				// The map has already been replaced by an empty one, so every lookup now returns
				// "null".
				if(doc == null) {
					log4.error(getClass().getName()+" xmlFile can't read:path="+real_path);
					return ;
				}
					
				
				Element rootNode = doc.getDocumentElement();
				// getElementsByTagName searches all descendants. A later prop with the same key
				// overwrites the earlier one.
				NodeList nList = rootNode.getElementsByTagName(ConstGenXmlImpl.PROP);
				
				Node node = null;
	
				String key = null;
				String value = null;
				for(int i = 0; i < nList.getLength();i++) {
					node = nList.item(i);
					
					// The key and value are the first ones inside the "prop".
					key = ((Element)node).getElementsByTagName(ConstGenXmlImpl.KEY).item(0).getTextContent();
					value = ((Element)node).getElementsByTagName(ConstGenXmlImpl.VALUE).item(0).getTextContent();
	
					propMap.put(key, value);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
			
		
		}else {
			log4.error("Invalid file type:"+fileName);
		}
		

	}

	private Map propMap = null;
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
