import cn.cyvevel.paras.service.impl.ParaPropImpl;
import cn.cyvevel.paras.util.ParaGen;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Generates the constants class of example/db.properties in package demo, prints it and reads
 * one value back.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("example/db.properties", "demo");
		ParaGen.generateClass(map);

		System.out.println(new String(Files.readAllBytes(Paths.get("example/demo/Db.java")), "UTF-8"));
		System.out.println("url=" + new ParaPropImpl("example/db.properties").getValue("url"));
	}
}
