/*
 * Turns an XML parameter file into a generated class and can reorder the file's prop entries by
 * key. generateClass loads the document through XmlRead and takes every prop element with the text
 * of its first key and value descendants. It passes the keys in document order, plus a
 * key-to-value map, to ParaClassUtil, which builds and saves the class source. sort writes the
 * same file back with the prop elements ordered by key text, while other nodes keep their places.
 * The ParaClassUtil helper is made on the first checking or generateClass call from the current
 * fileName, packageName and className.
 */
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

public class ConstGenXmlImpl implements IConstGen{
	private Logger log4 = Logger.getLogger(ConstGenXmlImpl.class);

	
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
		  // Backslashes are turned into slashes; a bare name with no slash is resolved under the
		  // classes directory.
		  if(file_path.indexOf("/") < 0){
		  	
		  	file_path = Path.getClassesPath() + File.separator + fileName;

		  }
	
		  Document doc = XmlRead.getDocument(file_path);
		  if (doc==null){
			  log4.error(getClass().getName()+" xmlFile can't read:path="+ file_path);
			  return ;
		  }
		  
		  Element rootNode = doc.getDocumentElement();   //取得根节点
		  
		  // getElementsByTagName matches prop elements at any depth below the root, in document
		  // order, not only direct children.
		  NodeList nList=rootNode.getElementsByTagName(PROP);//获取子节点列表
		  
		  Node node=null;
		  String key=null;
		  String value=null;
		  
		  Map propMap=new HashMap();
		  List keyList=new LinkedList();
		  for(int i=0;i<nList.getLength();i++){
			  
			  // A prop without a key or value element makes item(0) null, so the text read throws
			  // and the catch below abandons the whole generation.
			  node=nList.item(i);
			  
			  // The key and value are the first ones inside node.
			  key=((Element)node).getElementsByTagName(KEY).item(0).getTextContent();
			  value=((Element)node).getElementsByTagName(VALUE).item(0).getTextContent();
			  // Also prints each key to standard output as it is read.
			  System.out.println(key);
			  keyList.add(key);
			  // A duplicate key appears twice in keyList, but propMap keeps only the last value.
			  propMap.put(key,value);	  
			  
		  }

					
		  // keyList keeps file order here, unlike the JSON generator, which passes sorted keys.
		  String classContent = pcUtil.generateClass(keyList,propMap);
		  pcUtil.saveClass(classContent);
			
		}catch(Exception e) {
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
		  
		  // If XmlRead.getDocument returns null, the next line throws and sort ends with that
		  // exception; every other failure in sort also reaches the caller.
		  Document doc = XmlRead.getDocument(file_path);
		  Element rootNode = doc.getDocumentElement();   //取得根节点
		  NodeList nList=rootNode.getElementsByTagName(PROP);
		  List<Element> propList = new LinkedList<Element>();
		  // The NodeList is live, so it is copied first; replacing props with placeholders would
		  // otherwise shrink it while the loop runs.
		  for(int i=0;i<nList.getLength();i++){
			  propList.add((Element)nList.item(i));
		  }
		  //each prop leaves a place in file order, so comments and spacing stay where they were
		  List<Node> places = new LinkedList<Node>();
		  for(Element prop : propList){
			  Node place = doc.createComment("");
			  prop.getParentNode().replaceChild(place, prop);
			  places.add(place);
		  }
		  //按key排序, then the i-th place takes the i-th prop
		  Collections.sort(propList, (a, b) -> XmlRead.getValue(a, KEY).compareTo(XmlRead.getValue(b, KEY)));
		  for(int i=0;i<propList.size();i++){
			  // A place keeps its parent, so when props sit under different parents, a prop can
			  // move from one parent to another.
			  places.get(i).getParentNode().replaceChild(propList.get(i), places.get(i));
		  }
		  
		  doc.setXmlStandalone(true);
		  Transformer transformer = TransformerFactory.newInstance().newTransformer();
		  transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		  // The identity transform writes the whole DOM over the source file in UTF-8; every
		  // placeholder has been replaced by now, so no empty comments are written.
		  transformer.transform(new DOMSource(doc), new StreamResult(new File(file_path)));
		  
	}
	
	private ParaClassUtil pcUtil;
	private String fileName;
	private String packageName;
	private String className;
	
	
	/**
	 * Public as well: calling it again rebuilds the helper from the current field values.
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
