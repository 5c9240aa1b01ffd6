package cn.cyvevel.paras.service.impl;

import cn.cyvevel.paras.service.IConstGen;
import cn.cyvevel.paras.util.ParaClassUtil;
import cn.cyvevel.paras.util.Path;
import cn.cyvevel.paras.util.XmlRead;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds a constants class from an XML file whose root holds prop elements, each with key and
 * value children.
 */
public class ConstGenXmlImpl implements IConstGen{
	private Logger log4 = Logger.getLogger(ConstGenPropImpl.class);

	
	public ConstGenXmlImpl(){};
	
	
	public ConstGenXmlImpl(String fileName,String packageName,String className){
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
		  if(file_path.indexOf("/") < 0){
		  	
		  	file_path = Path.getClassesPath() + File.separator + fileName;

		  }
	
		  Document doc = XmlRead.getDocument(file_path);
		  // An unreadable file is only logged; no class is generated.
		  if (doc==null){
			  log4.error(getClass().getName()+" xmlFile can't read:path="+ file_path);
			  return ;
		  }
		  
		  Element rootNode = doc.getDocumentElement();   //取得根节点
		  
		  NodeList nList=rootNode.getElementsByTagName(PROP);//获取子节点列表
		  
		  Node node=null;
		  String key=null;
		  String value=null;
		  
		  Map propMap=new HashMap();
		  List lineList=new LinkedList();
		  for(int i=0;i<nList.getLength();i++){
			  
			  node=nList.item(i);
			  
			  // The key and value are the first ones inside node.
			  key=((Element)node).getElementsByTagName(KEY).item(0).getTextContent();
			  value=((Element)node).getElementsByTagName(VALUE).item(0).getTextContent();
			  System.out.println(key);
			  lineList.add(key);
			  // A duplicate key appears twice in lineList, but propMap keeps only the last value.
			  propMap.put(key,value);	  
			  
		  }

					
		  String classContent = pcUtil.generateClass(lineList,propMap);
		  pcUtil.saveClass(classContent);
			
		}catch(Exception e) {
			// Failures are printed and swallowed; the caller is not told.
			e.printStackTrace();
		}
	    
	}
	
	
	
	
	public void sort() throws Exception{
		
		  log4.info("========sort:" + fileName);
		  
		  //fileName 中 包含有:\ 则认为全路径，否则认为使用/ClassPath路径加载
		  String file_path = fileName.replaceAll("\\\\", "/");
		  if(file_path.indexOf("/") < 0){
		  	
		  	file_path = Path.getClassesPath() + File.separator + fileName;

		  }
		  
		  Document doc = XmlRead.getDocument(file_path);
		  Element rootNode = doc.getDocumentElement();   //取得根节点
		  NodeList nList=rootNode.getElementsByTagName(PROP);
		  List<Element> propList = new LinkedList<Element>();
		  for(int i=0;i<nList.getLength();i++){
			  propList.add((Element)nList.item(i));
		  }
		  //按key排序
		  Collections.sort(propList, (a, b) -> XmlRead.getValue(a, KEY).compareTo(XmlRead.getValue(b, KEY)));
		  
		  //重建文件: the root, then each prop with its key and value
		  Document sorted = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		  sorted.setXmlStandalone(true);
		  Element root = sorted.createElement(rootNode.getTagName());
		  sorted.appendChild(root);
		  for(Element prop : propList){
			  Element newProp = sorted.createElement(PROP);
			  for(String name : new String[]{KEY, VALUE}){
				  Element child = sorted.createElement(name);
				  child.setTextContent(XmlRead.getValue(prop, name));
				  newProp.appendChild(child);
			  }
			  root.appendChild(newProp);
		  }
		  
		  Transformer transformer = TransformerFactory.newInstance().newTransformer();
		  transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		  transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		  transformer.transform(new DOMSource(sorted), new StreamResult(new File(file_path)));
		  
	}
	
	private ParaClassUtil pcUtil;
	private String fileName;
	private String packageName;
	private String className;
	
	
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
