/*
 * Builds Java source for a constants class from a .properties file and writes it to disk, and
 * checks that a class's public fields have matching keys in a config file. generateClass() reads
 * the keys in order with SysProp and passes them to generateClass(list, map). That method emits
 * the package line, optional imports and header, a REL_PATH constant and one constant per key.
 * When enableDefault is set, it also emits a static block filling a map with the values, plus text
 * included from path_part. saveClass writes the result under path_src and the package folders,
 * using the className that generation set. Settings come from Paras when the instance is built,
 * and the setters override them.
 */
package cn.cyvevel.paras.util;

import cn.cyvevel.paras.props.Paras;
import cn.cyvevel.paras.service.IPara;
import cn.cyvevel.paras.service.impl.ParaJsonImpl;
import cn.cyvevel.paras.service.impl.ParaPropImpl;
import cn.cyvevel.paras.service.impl.ParaXmlImpl;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

 public class ParaClassUtil {
	private Logger log4 =Logger.getLogger(ParaClassUtil.class);
	public ParaClassUtil(){
		
	}
	public ParaClassUtil(String fileName,String packageName){
		this.fileName = fileName;
		this.packageName = packageName;
	}
	
	private IPara sysProp = new ParaPropImpl(Paras.REL_PATH);
	
	private String fileName;
	
	private String className;
	private String packageName;

	/**
	 * These values are read from Paras once per instance.
	 */
	private String version_declaire_comment = Paras.getValue(Paras.VERSION_DECLAIRE_COMMENT);
	private String author =Paras.getValue(Paras.AUTHOR);
	private int comment_length = Paras.getIntValue(Paras.COMMENT_LENGTH);
	private boolean disableComment = Paras.getBoolValue(Paras.DISABLE_COMMENT);

	private boolean enableDefault = Paras.getBoolValue(Paras.ENABLE_DEFAULT);
	private boolean modify	= Paras.getBoolValue(Paras.GENERATE_MODIFY);
	
	private boolean rel_path_short =  Paras.getBoolValue(Paras.REL_PATH_SHORT);
	private String path_part = Paras.getValue(Paras.PATH_PART);
	
	/**
	 * Each text is re-decoded from its ISO8859-1 bytes as encoding. Since ISO8859-1 gives one byte
	 * per char below 256, chars that hold raw bytes become the text those bytes encode.
	 */
	private String encoding_read = "ISO8859-1";
	private String encoding = "utf8";
	
	/**
	 * Each public field name, lowercased, is looked up as a key in fileName; a missing key (null,
	 * or "null" from the xml and json readers) is logged as an invalid para.
	 */
	public void checking(Class clazz) {
		log4.info("=============="+"checking="+clazz.getName()+"=========");
		IPara paraRead = null;
		// The reader is chosen by extension. Any other extension is logged and nothing is checked.
		if(this.fileName.endsWith(".properties"))
			paraRead  = new ParaPropImpl(fileName);
		else if(this.fileName.endsWith(".xml"))
			paraRead  = new ParaXmlImpl(fileName);
		else if(this.fileName.endsWith(".json"))
			paraRead  = new ParaJsonImpl(fileName);
		else {
			log4.error("FileType of "+fileName+" unsuport!");
			return ;
		}
			
		// Names the generated class itself declares (logger, REL_PATH, map and reader) are
		// skipped, compared ignoring case.
		List<String> ignoreList = new LinkedList<String>();
		ignoreList.add("log4");
		ignoreList.add("REL_PATH");
		ignoreList.add("propMap");
		ignoreList.add("propRead");
		
		String para = null;
		boolean isIgnore = false;
		String value = null;
		for (Field field : clazz.getFields()) {
			para = field.getName();
			isIgnore = false;
			for(String ignoreName:ignoreList) {
				if(para.equalsIgnoreCase(ignoreName)) {
					isIgnore = true;
					break;
				}
				
			}
			if(!isIgnore) {
				// Generated fields are the upper-cased keys, so this lookup finds a key only if it
				// is all lower case and has no char that getFieldName replaces.
				value = paraRead.getValue(para.toLowerCase());
				if(value ==null || value.equals("null"))
					log4.error("Invalid para:"+para);
			}
		}

	}
	
	/**
	 * Cuts to length and appends "..": "abcdef",4 gives "abcd..". A value of at most length is
	 * left whole. A length of 0 or less leaves the value unchanged.
	 */
	private String getInfo(String value,int length) {
		if(ErrorCode.isEmpty(value))
			return value;
		if(length>0&&value.length()<=length)
			return value;
		
		if(length>0)
			return value.substring(0, length)+"..";
		else
			return value;
	}
	
	public String generateClass() throws Exception {
		log4.info("========generateClass="+fileName);
	
		// Only .properties files produce source here. Any other extension returns null.
		if(fileName.endsWith(".properties")) {
			SysProp sprop =new SysProp(fileName);
			List keyList = sprop.getKeyList();
			Map propMap = sprop.getPropMap();
			return generateClass(keyList,propMap);
		}
		return null;

	}
	
	/**
	 * 生成class
	 * @return
	 */
	public String generateClass(List<String> keyList, Map propMap) {
		log4.info("=========generateClass=="+fileName);
		// keyList sets the order of the constants. A null or empty key adds a blank line, which
		// keeps the blank lines of the source file.
		StringBuffer sb = new StringBuffer();
		sb.append("package "+packageName+";\n");
		if(enableDefault) {
			sb.append("import java.util.HashMap;\n");
			sb.append("import java.util.Map;\n");
			sb.append("\n");
			sb.append("import org.apache.log4j.Logger;\n");
			sb.append("\n");
			sb.append("import cn.cyvevel.paras.util.CommMethod;\n");
			sb.append("import cn.cyvevel.paras.service.IPara;\n");
			sb.append("import cn.cyvevel.paras.service.impl.ParaPropImpl;\n");
		}

		sb.append("\n");
		// $author and $date are replaced, and the text is split on '|' into comment lines, so
		// "a|b" gives " *a" and " *b". The field itself is overwritten, so a second call uses the
		// already filled text.
		if(!disableComment) {
			if(version_declaire_comment!=null) {
				sb.append("/**\n");
				version_declaire_comment = version_declaire_comment.replace("$author", author);
				version_declaire_comment = version_declaire_comment.replace("$date", CommMethod.getCurrentDateStr());
				for(String part:version_declaire_comment.split("\\|")) {
					sb.append(" *"+part+"\n");
				}
				sb.append(" */\n");
			}
		}

		// The class name comes from the file name without folder and extension:
		// "conf/db.properties", "conf\db.properties" and "../conf/db.properties" give "db" before
		// getUpCaseStart. saveClass reuses it.
		String f_name = fileName.replaceAll("\\\\", "/");
		if(ErrorCode.isEmpty(className)) {
			className = f_name;
			if(className.indexOf("/")>=0 && className.lastIndexOf(".")>0)
				className = className.substring(className.lastIndexOf("/")+1,className.lastIndexOf("."));
			else if(className.lastIndexOf(".")>0)
				className = className.substring(0,className.lastIndexOf("."));
			className = CommMethod.getUpCaseStart(className);
		}
		
		sb.append("public class "+className).append("{\n");
		if(enableDefault) {
			sb.append("	private static Logger log4 = Logger.getLogger("+className+".class);\n");
		}
		// With rel_path_short, REL_PATH keeps only the last part, so "conf/db.properties" gives
		// "db.properties". The generated static block loads its reader from this value.
		if(rel_path_short) {
			if(f_name.indexOf("/")>=0)
				f_name = f_name.substring(f_name.lastIndexOf("/")+1);
		}
		sb.append("	public static final String REL_PATH=\""+f_name+"\";\n");
		
		String comment_value = null;
		for(String key:keyList) {
			if(key!=null && !key.equals("")) {
				// A key missing from propMap gives the text "null".
				comment_value = propMap.get(key)+"";
				comment_value = getInfo(comment_value,comment_length);
				if(encoding!=null) {
					try {
						// If the encoding is unsupported, the text is kept as it is.
						comment_value = new String (comment_value.getBytes(encoding_read),encoding);
					}catch(UnsupportedEncodingException e) {
					}
					
				}
				// A character that can't stand in a field name, such as '.' or '-', becomes '_'.
				sb.append("	public static final String ").append(getFieldName(key)).append("=\"")
				.append(key).append("\";");
				// The trailing comment shows the value cut by getInfo, escaped, and only when
				// comment_length is above 0.
				if(comment_length>0)
					sb.append("//").append(escape(comment_value)).append("\n");
				else
					sb.append("\n");
			}else
				sb.append("\n");

		}
		
		String propValue = null;
		if(enableDefault) {
			// The static block is emitted only when a map is given. It holds each value as text
			// compiled into the class, keyed by the field constants.
			if(propMap!=null) {
				sb.append("	private static Map propMap;\n");
				sb.append("	private static IPara propRead;\n");
				sb.append("	static{\n");
				sb.append("		propRead = new ParaPropImpl(REL_PATH);\n");
				sb.append("		propMap = new HashMap();\n");
				for (String key:keyList) {
					if (ErrorCode.isEmpty(key)) {
						sb.append("\n");
						continue;
					}
						
					propValue = propMap.get(key) + "";
					if(encoding!=null) {
						try {
							propValue = new String(propValue.getBytes(encoding_read),encoding);
						}catch(UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
					}
					// escape runs before quotes are escaped. In the other order, the backslash
					// added before a quote would be doubled: a"b must become a\"b, not a\\"b.
					sb.append("		propMap.put(").append(getFieldName(key)).append(",\"").append(escape(propValue).replace("\"", "\\\""))
							.append("\");\n");
				}
				
				sb.append("	}\n");
				
				//include
				File file =new File(Path.getClassesPath()+"/"+path_part);
				// The lines of the path_part file under the classes folder are appended inside the
				// class body, before its closing brace.
				if(file.exists()) {
					try {
						List<String> lineList = Path.readLineFile(file);
						for(String line:lineList) {
							sb.append(line+"\n");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					//not found on disk: read it as a classpath resource (e.g. inside a jar)
					try {
						InputStream inStream = PropertyUtil.class.getClassLoader().getResourceAsStream(path_part);
					
						List<String> lineList = Path.readLineFile(inStream);
						for(String line:lineList) {
							sb.append(line+"\n");
						}
						if(inStream!=null)
							inStream.close();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	
		}
		
		sb.append("}\n");
		return sb.toString();

	}
	
	private String getFieldName(String key) {
		// \p{javaJavaIdentifierPart} keeps letters, digits, '_' and '$', so "db.url" gives
		// "DB_URL". Keys must stay distinct after this mapping, or two fields get the same name.
		return key.toUpperCase().replaceAll("[^\\p{javaJavaIdentifierPart}]", "_");
	}
	
	/**
	 * Writes backslashes and line breaks as Java escapes, which a comment or string literal can't
	 * hold as they are.
	 */
	private String escape(String value) {
		return value.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	/**
	 * Call after generateClass, which sets className. Without path_src, fileName must contain '/'
	 * or '\'.
	 */
	public void saveClass(String classContent) throws  Exception{
		//save
		String path_src = Paras.getValue(Paras.PATH_SRC);
		// Without PATH_SRC, the folder of fileName is used: "conf/db.properties" gives "conf/",
		// and the package folders go below it.
		if(ErrorCode.isEmpty(path_src)) {
			path_src = fileName.replaceAll("\\\\", "/");
			path_src = path_src.substring(0,path_src.lastIndexOf("/"))+"/";
		}

		String path = path_src+packageName.replaceAll("\\.", "/");
		
		File file =new File(path);
		// mkdirs creates every missing folder on the path.
		if(!file.exists())
			file.mkdirs();
		
		path = path + "/"+className+".java";
		// With modify set, an existing file is first renamed with a time value in place of
		// ".java", so the previous source is kept.
		if(modify) {
			file =new File(path);
			if(file.exists())
				Path.moveFile(path,path.replace(".java", "_"+CommMethod.getCurrentTime().getTime()+"_bak"));
		}
		log4.info("save class:"+path);
		file =new File(path);
		Path.writeFile(file, classContent);
		
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public int getComment_length() {
		return comment_length;
	}
	public void setComment_length(int commentLength) {
		comment_length = commentLength;
	}
	public boolean isDisableComment() {
		return disableComment;
	}
	public void setDisableComment(boolean disableComment) {
		this.disableComment = disableComment;
	}
	public boolean isEnableDefault() {
		return enableDefault;
	}
	public void setEnableDefault(boolean enableDefault) {
		this.enableDefault = enableDefault;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getEncoding() {
		return encoding;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}


}
