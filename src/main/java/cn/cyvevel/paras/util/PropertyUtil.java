/*
 * Loads java.util.Properties in three ways: from a ResourceBundle by base name, from a file path,
 * or from a classpath resource such as one inside a jar. The two stream loaders close their stream
 * through try-with-resources, even when load throws.
 */
package cn.cyvevel.paras.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: PropertyUtil.java
 * </p>
 * 
 * <p>
 * Description:读取资源文件；
 * </p>
 */
public class PropertyUtil {
	
	private static Logger log4 = Logger.getLogger(PropertyUtil.class);

	/**
	 *功能：通过bundle资源文件获得属性对象
	 * 
	 * @param bundleName
	 *            bundle名，无后缀；
	 * @return Properties 对象；
	 * @throws Exception
	 */
public static Properties getPropObjFromBundle(String bundleName)throws Exception {
	Properties objProp = null;
	// getBundle throws MissingResourceException if no bundle has this name. getKeys also returns
	// the keys of parent bundles.
	ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
	Enumeration<String> keys = bundle.getKeys();
	objProp = new Properties();
	String key =null;
	String value = null;
	while (keys.hasMoreElements()) {
		key = keys.nextElement();
		value = bundle.getString(key);
		objProp.setProperty(key, value);
	}

	return objProp;
}

	/**
	 * 功能：通过属性文件获得属性对象
	 * 
	 * @param filePath
	 *            文件路径；
	 * @return Properties 对象；
	 * @throws Exception
	 */
	public static Properties getPropObjFromFile(String filePath)
			throws Exception {
		Properties objProp = null;
		File file = new File(filePath);
		// A missing file makes FileInputStream throw FileNotFoundException, which reaches the
		// caller.
		try (InputStream inStream = new FileInputStream(file)) {
			objProp = new Properties();
			objProp.load(inStream);
		}
		return objProp;
	}
	
	/**
	 * 功能：通过classpath资源(如jar包内)获得属性对象
	 * 
	 * @param fileName
	 *            资源名；
	 * @return Properties 对象；
	 * @throws Exception
	 */
	public static Properties getPropObjFromJar(String fileName)
			throws Exception {
		log4.info("=====getPropObjFromJar fileName="+fileName);
		Properties objProp = null;
		
		// Class.getResource resolves a name without a leading '/' against this class's package,
		// while the class loader below resolves it from the classpath root, so the printed path
		// can differ from the one loaded.
		System.out.println("path:"+PropertyUtil.class.getResource(fileName));
		try (InputStream inStream = PropertyUtil.class.getClassLoader()
				.getResourceAsStream(fileName)) {
		
			objProp = new Properties();
			// If no resource is found, the stream is null and Properties.load throws
			// NullPointerException.
			objProp.load(inStream);
		}
		return objProp;
	}
}
