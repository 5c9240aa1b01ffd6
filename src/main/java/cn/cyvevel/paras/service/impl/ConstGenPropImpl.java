package cn.cyvevel.paras.service.impl;

import cn.cyvevel.paras.service.IConstGen;
import cn.cyvevel.paras.util.ErrorCode;
import cn.cyvevel.paras.util.ParaClassUtil;
import cn.cyvevel.paras.util.Path;
import cn.cyvevel.paras.util.SysProp;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Builds a constants class from a .properties file and can sort the file's lines in place.
 */
public class ConstGenPropImpl implements IConstGen{
	
	private Logger log4 = Logger.getLogger(ConstGenPropImpl.class);
	
	public ConstGenPropImpl(){};
	
	public ConstGenPropImpl(String fileName,String packageName,String className){
		this.fileName = fileName;
		this.packageName = packageName;
		this.className = className;
	}
	
	/**
	 *读取文件的所有行
	 * @return 文件行列表
	 * @throws Exception 
	 */
	private List readFile() throws Exception{
		

		  //fileName 中 包含有:\ 则认为全路径，否则认为使用/ClassPath路径加载
		  String file_path = fileName.replaceAll("\\\\", "/");
		  // For example, "a.properties" becomes <classes>/a.properties, while "conf\a.properties"
		  // is read as conf/a.properties.
		  if(file_path.indexOf("/") < 0){
		  	
		  	file_path = Path.getClassesPath() + File.separator + fileName;

		  }
		  
		  File file = new File(file_path);

		  List<String> lineList=Path.readLineFile(file);
		 
		  return lineList;
		
	}
	
	
	/**
	 * Returns null for a null line and for lines starting with '#' or '/', after trim, so indented
	 * comment lines are comments too. The key is everything before the first '=', trimmed, so
	 * "a = 1" gives "a". A line without '=', or starting with it, is returned whole.
	 */
	private String getPropKey(String line){
	
		if(line == null){
			return null;
		}
		
		line = line.trim();
		
		if(line.startsWith("#")){
			return null;
		}
		
		if(line.startsWith("/")){
			return null;
		}
		
		String value = line;//取"="前的内容作为键
		
		if(line.indexOf("=") > 0){
			value = line.substring(0,line.indexOf("=")).trim();
		}
		
		return value;
		
	}
	
	
	public void checking(Class clazz) {
		log4.info("========checking:" + fileName);
		if(pcUtil == null){
			init();
		}
		pcUtil.checking(clazz);
	}

	
	public void generateClass(){
		log4.info("========generateClass:" + fileName);
		if(pcUtil == null){
			init();
		}
		
		try {

		  List<String> lineList=readFile();

		  List<String> keyList=new LinkedList();
		  
		  SysProp sProp=new SysProp(fileName);
		  
		  for(String line:lineList){
			  
			  // One entry per line in file order: null for comment lines and "" for blank lines.
			  keyList.add(getPropKey(line));
		  }
		  
					
		  // Key order comes from the file lines; values come from SysProp.
		  String classContent = pcUtil.generateClass(keyList,sProp.getPropMap());
		  pcUtil.saveClass(classContent);
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	    
	}
	
	
	
	/**
	 * Sorts lines within blocks separated by empty lines, then rewrites the file. Comment lines
	 * sort together with the keys. For example, b=1, a=2, blank, d, c becomes a=2, b=1, blank, c,
	 * d.
	 */
	public void sort() throws Exception{
		
		  log4.info("========sort:" + fileName);
		  
		  //fileName 中 包含有:\ 则认为全路径，否则认为使用/ClassPath路径加载
		  String file_path = fileName.replaceAll("\\\\", "/");
		  if(file_path.indexOf("/") < 0){
		  	
		  	file_path = Path.getClassesPath() + File.separator + fileName;

		  }

		  List<String> lineList=readFile();
		  List<String> areaList=new LinkedList();//排序域 段落划分内
		  List<String> resultList=new LinkedList();//输出结果
		  
		  for(String line:lineList){
			  
			  //空格重新开始排序
			  if(ErrorCode.isEmpty(line)){
				  
				  //输出前面的结果
				  Collections.sort(areaList);
				  resultList.addAll(areaList);
				  //重新开始排序
				  areaList=new LinkedList();
				  
			  }
			  // The empty line opens the next block. Since "" sorts first, it stays at the top of
			  // that block.
			  areaList.add(line);
		  }
		  
		  //末尾的结果也要存储
		  Collections.sort(areaList);
		  resultList.addAll(areaList);

		  Path.writeLineFile(file_path,resultList);		  
		  
		  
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
}
