package cn.cyvevel.paras.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedList;
import java.util.List;

/**
 * 路径及文件读写。Lines are read and written as ISO8859-1, so every byte comes back as it was;
 * ParaClassUtil turns the text into UTF-8 for the generated comments.
 */
public class Path {

	private static final String ENCODING_LINE = "ISO8859-1";

	/**
	 * classes 路径: the classpath folder (or jar) that PathInfo was loaded from.
	 */
	public static String getClassesPath() {
		return getClassesPath(PathInfo.class);
	}

	public static String getClassesPath(Class clazz) {
		try {
			return new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		} catch (Exception e) {
			throw new IllegalStateException("classes path of " + clazz.getName() + " unknown", e);
		}
	}

	public static boolean isExist(String path) {
		return new File(path).exists();
	}

	public static List<String> readLineFile(String path) throws Exception {
		return readLineFile(new File(path));
	}

	public static List<String> readLineFile(File file) throws Exception {
		InputStream inStream = new FileInputStream(file);
		try {
			return readLineFile(inStream);
		} finally {
			inStream.close();
		}
	}

	/**
	 * Reads the lines of the stream; the caller closes it.
	 */
	public static List<String> readLineFile(InputStream inStream) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, ENCODING_LINE));
		List<String> lineList = new LinkedList<String>();
		String line = null;
		while ((line = reader.readLine()) != null) {
			lineList.add(line);
		}
		return lineList;
	}

	public static void writeLineFile(String path, List<String> lineList) throws Exception {
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), ENCODING_LINE));
		try {
			for (String line : lineList) {
				pw.println(line);
			}
		} finally {
			pw.close();
		}
	}

	/**
	 * Writes the text in UTF-8, the encoding of the generated classes.
	 */
	public static void writeFile(File file, String content) throws Exception {
		Files.write(file.toPath(), content.getBytes("UTF-8"));
	}

	public static void moveFile(String from, String to) throws Exception {
		Files.move(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
