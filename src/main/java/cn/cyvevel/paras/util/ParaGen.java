/*
 * Runs class generation for each entry of a map from a config file name to a package name. The
 * generator is chosen by the file's extension: .properties, .xml or .json. Names with any other
 * extension are skipped.
 */
package cn.cyvevel.paras.util;

import cn.cyvevel.paras.service.IConstGen;
import cn.cyvevel.paras.service.impl.ConstGenJsonImpl;
import cn.cyvevel.paras.service.impl.ConstGenPropImpl;
import cn.cyvevel.paras.service.impl.ConstGenXmlImpl;

import java.util.Iterator;
import java.util.Map;

public class ParaGen {

	/**
	 * 根据需要覆盖class
	 * 
	 * @param map   key:fileName, value:packageName
	 */
	public static void generateClass(Map map) {	
		Iterator it = map.keySet().iterator();
		String fileName = null;
		String packageName = null;
		IConstGen classGen = null;
		while(it.hasNext()) {
			fileName = it.next()+"";
			// The value is looked up by the key's string form, and a null package becomes the text
			// "null".
			packageName = map.get(fileName)+"";
			classGen =null;
			if(fileName.endsWith(".properties"))
				classGen = new ConstGenPropImpl(fileName,packageName,null);
			else if(fileName.endsWith(".xml"))
				classGen = new ConstGenXmlImpl(fileName,packageName,null);
			else if(fileName.endsWith(".json"))
				classGen = new ConstGenJsonImpl(fileName,packageName,null);
			
			if(classGen!=null)
				classGen.generateClass();
		}

	}
}
