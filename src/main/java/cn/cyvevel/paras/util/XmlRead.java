/*
 * Parses XML into DOM documents, reads element text and writes an empty XML file. The path-based
 * getDocument parses the file directly when Path.isExist reports it present. Otherwise it hands a
 * classpath resource stream to the stream-based getDocument. Both parsers are set to skip external
 * entities and external DTD loading. getValue reads from an element taken from such a document,
 * and returns an empty string rather than throwing when the lookup fails.
 */
package cn.cyvevel.paras.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlRead{
	private static Logger  log4 = Logger.getLogger(XmlRead.class);
	/**
	 * 获取document
	 * @param xmlFileName
	 * @return
	 * @throws Exception
	 */
	
	public static Document getDocument(String xmlFileName) throws Exception
	{	
		Document    doc = null; 
		boolean isExist= Path.isExist(xmlFileName);
		if(!isExist)
		{
			log4.error("file not exist of path:"+xmlFileName+" read from jar");
			if(xmlFileName.indexOf("/")>=0)
			{
				// Only the part after the last forward slash is kept as the resource name, so
				// "conf/app.xml" is looked up as "app.xml" at the classpath root.
				xmlFileName=xmlFileName.substring(xmlFileName.lastIndexOf("/")+1);
			}
			// If no such resource exists, the stream is null and parsing it throws
			// IllegalArgumentException, which reaches the caller; try-with-resources closes the
			// stream after parsing.
			try (InputStream inStream=PropertyUtil.class.getClassLoader().getResourceAsStream(xmlFileName)) {
				doc=getDocument(inStream);
			}
			return doc;		 
		}
		 
	   	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	   	// do not resolve external entities or DTDs
	   	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	   	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	   	dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	   	DocumentBuilder builder = dbf.newDocumentBuilder();
	   	// parse(String) takes its argument as a URI string rather than as a plain file path.
	   	doc=builder.parse(xmlFileName);
	   	return doc;
	}
	
	
	/**
	 * 获取document
	 * @param is
	 * @return
	 * @throws Exception
	 */
	
	public static Document getDocument(InputStream is) throws Exception
	{	
		
	   	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	   	// do not resolve external entities or DTDs
	   	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	   	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	   	dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	   	DocumentBuilder builder = dbf.newDocumentBuilder();
	   	Document    doc = builder.parse(is);
	   	return doc;
	}
	
	
	/**
     * 得到指定节点的第一个子节点的值, 没有值返回空串
     * @param node 节点
     * @param nodeName 子节点名称
     * @return String
     */
    public static String getValue(Element node, String nodeName) {
    	String value = "";
		try {			
			// getElementsByTagName searches all descendants in document order. When nothing
			// matches, item(0) is null and the resulting NullPointerException is caught below,
			// which leaves the empty string. A text child yields its text, while an element child
			// has a null node value, and that null is returned.
			Node   n =node.getElementsByTagName(nodeName).item(0).getFirstChild();
			if (n != null) {
				value = n.getNodeValue();
			} else { 
				// Reached when the matched element has no children, as with an empty tag.
				log4.error("lack or empty value of nodeName:"+nodeName);			
			}
		} catch (Exception e) {
			e.printStackTrace();			 
		}
		return value;
    }
    
    /**
     * Writes an empty document with no root element, replacing any file at filename.
     * ParserConfigurationException propagates, while transform and file errors are only printed.
     */
    public static void writexml(String filename) throws ParserConfigurationException
    {
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	DocumentBuilder builder = factory.newDocumentBuilder();
    	Document document = builder.newDocument();    
    	try
    	{
    		TransformerFactory tf = TransformerFactory.newInstance();
    		Transformer transformer = tf.newTransformer();
    		DOMSource source = new DOMSource(document);
    		transformer.setOutputProperty(OutputKeys.ENCODING, "utf8");
    		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    		// FileOutputStream creates or truncates the file, and a FileNotFoundException is an
    		// IOException, so the second catch handles it.
    		PrintWriter pw = new PrintWriter(new FileOutputStream(filename));
    		StreamResult result = new StreamResult(pw);
    		transformer.transform(source, result);		 
    		pw.close();
    	}
    	catch (TransformerException mye)
    	{
    		mye.printStackTrace();
    	}
    	catch (IOException exp)
    	{
    		exp.printStackTrace();
    	}    	
    }
}
