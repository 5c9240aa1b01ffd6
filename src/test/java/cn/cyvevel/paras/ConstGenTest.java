/*
 * Exercises class generation from properties, XML and JSON parameter files, the sorting of those
 * files, and the check of a constants class against a file. Every test writes its input into a
 * fresh temporary folder through write, which returns the absolute path the generators and readers
 * take. The tests then expect the generated sources in a demo folder beside the input file, read
 * them back as UTF-8 with read, and count the _bak files there with backups.
 */
package cn.cyvevel.paras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cyvevel.paras.service.IConstGen;
import cn.cyvevel.paras.service.IPara;
import cn.cyvevel.paras.service.impl.ConstGenJsonImpl;
import cn.cyvevel.paras.service.impl.ConstGenPropImpl;
import cn.cyvevel.paras.service.impl.ConstGenXmlImpl;
import cn.cyvevel.paras.service.impl.ParaJsonImpl;
import cn.cyvevel.paras.service.impl.ParaXmlImpl;
import cn.cyvevel.paras.util.ParaClassUtil;
import cn.cyvevel.paras.util.ParaGen;
import cn.cyvevel.paras.util.Path;

import java.io.File;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.tools.ToolProvider;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Class generation, sorting and checking, on files in a temporary (absolute) folder.
 */
public class ConstGenTest {

	/**
	 * A new empty folder is made for each test and deleted after it, so generated classes and
	 * backups from one test never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// starts with a comment before the root, as a parameter file may
	private static final String XML = "<?xml version=\"1.0\"?>\n<!-- params -->\n<paras>\n"
			+ "<prop><key>url</key><value>jdbc:x</value></prop>\n</paras>\n";
	/**
	 * Holds the same url to jdbc:x pair as XML, so all three formats must give the same constant
	 * line in assertGenerates.
	 */
	private static final String JSON = "{\n\"url\": \"jdbc:x\"\n}\n";

	/**
	 * The file is written as UTF-8, and its full path is returned because that is what the
	 * constructors under test take as the file name.
	 */
	private String write(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file.getPath();
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), "UTF-8");
	}

	/**
	 * File.list gives null when demo does not exist, so call this only after a class has been
	 * generated.
	 */
	private int backups() {
		return new File(tmp.getRoot(), "demo").list((dir, name) -> name.endsWith("_bak")).length;
	}

	/**
	 * Generates twice: the first run must give the package line, the class named className and the
	 * URL constant with its value as a trailing comment. The second run, over an existing class,
	 * must leave exactly one _bak file in demo.
	 */
	private void assertGenerates(IConstGen gen, String className) throws Exception {
		gen.generateClass();
		String src = read("demo/" + className + ".java");
		assertTrue(src.startsWith("package demo;"));
		assertTrue(src.contains("public class " + className + "{"));
		assertTrue(src.contains("public static final String URL=\"url\";//jdbc:x\n"));
		gen.generateClass();
		assertEquals(1, backups());
	}

	@Test
	public void propClassIsGeneratedWithBackup() throws Exception {
		// The # line must not become a constant, and the file name cfg must give the class name
		// Cfg.
		assertGenerates(new ConstGenPropImpl(write("cfg.properties", "# note\nurl=jdbc:x\n"), "demo", null), "Cfg");
	}

	@Test
	public void classIsNamedAfterARelativeOrBackslashName() throws Exception {
		// The file path is made relative to the working directory and tried with slash and with
		// backslash separators; both forms must still give the class Cfg in demo beside the file.
		String relative = new File("").getAbsoluteFile().toPath().relativize(new File(write("cfg.properties", "url=jdbc:x\n")).toPath()).toString();
		for (String name : new String[] { relative, relative.replace('/', '\\') }) {
			new ConstGenPropImpl(name, "demo", null).generateClass();
			assertTrue(name, read("demo/Cfg.java").contains("public class Cfg{"));
			// Deleting the class before the next name is tried means each pass proves its own
			// write.
			assertTrue(new File(tmp.getRoot(), "demo/Cfg.java").delete());
		}
	}

	@Test
	public void xmlClassIsGeneratedWithBackup() throws Exception {
		assertGenerates(new ConstGenXmlImpl(write("cfg.xml", XML), "demo", null), "Cfg");
	}

	@Test
	public void jsonClassIsGeneratedWithBackup() throws Exception {
		assertGenerates(new ConstGenJsonImpl(write("cfg.json", JSON), "demo", null), "Cfg");
	}

	@Test
	public void paraGenGeneratesEachType() throws Exception {
		// Four files map to one package, but only three classes may appear: the .txt file is
		// skipped. Each class is named after its file with a capital first letter, and since each
		// is generated once, no backup adds to the count.
		Map<String, String> map = new HashMap<String, String>();
		map.put(write("a.properties", "url=jdbc:x\n"), "demo");
		map.put(write("b.xml", XML), "demo");
		map.put(write("c.json", JSON), "demo");
		map.put(write("d.txt", "url=jdbc:x\n"), "demo");
		ParaGen.generateClass(map);
		assertEquals(3, new File(tmp.getRoot(), "demo").list().length);
		for (String name : new String[] { "A", "B", "C" })
			assertTrue(read("demo/" + name + ".java").contains("URL=\"url\""));
	}

	@Test
	public void keysAreTrimmedAndCommentsCut() throws Exception {
		// Spaces around the key and the value are trimmed, and an indented # line is still a
		// comment. The value comment is cut: exact, with eight characters, stays whole, while
		// longer's nine-character abcdefghi becomes abcdefgh followed by two dots.
		new ConstGenPropImpl(write("keys.properties", "b_key = 2\n  # indented note\nexact=abcdefgh\nlonger=abcdefghi\n"),
				"demo", null).generateClass();
		String src = read("demo/Keys.java");
		assertTrue(src.contains("B_KEY=\"b_key\";//2\n"));
		assertFalse(src.contains("#"));
		assertTrue(src.contains("EXACT=\"exact\";//abcdefgh\n"));
		assertTrue(src.contains("LONGER=\"longer\";//abcdefgh..\n"));
	}

	@Test
	public void defaultClassCompilesAndReadsItsFile() throws Exception {
		ParaClassUtil util = new ParaClassUtil(write("gencfg.properties", "url=jdbc:x\nsize=8\nwin.dir=C:\\\\users\\\\x \"q\"\n"), "demo");
		// With defaults on, the generated class keeps the file's values to fall back on when its
		// own file can't supply them.
		util.setEnableDefault(true);
		util.saveClass(util.generateClass());
		// Compiles the generated source against the test classpath into the temporary root; the
		// compiler returns 0 on success.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
				System.getProperty("java.class.path"), "-d", tmp.getRoot().getPath(),
				new File(tmp.getRoot(), "demo/Gencfg.java").getPath()));

		// as in real use the class finds its file by the short REL_PATH, on the classpath
		File onClasspath = new File(Path.getClassesPath(), "gencfg.properties");
		// A second file on the classpath changes url, makes size not a number and leaves win.dir
		// out, so each lookup shows where its value came from.
		Files.write(onClasspath.toPath(), "url=jdbc:y\nsize=x\n".getBytes("UTF-8"));
		// The loader searches the temporary root and has the test loader as parent, so it finds
		// demo.Gencfg while the library's classes come from the parent.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { tmp.getRoot().toURI().toURL() },
				getClass().getClassLoader())) {
			Class<?> clazz = loader.loadClass("demo.Gencfg");
			assertEquals("jdbc:y", clazz.getMethod("getValue", String.class).invoke(null, "url"));
			// a value that is not a number falls back to the generated default
			assertEquals(8, clazz.getMethod("getIntValue", String.class).invoke(null, "size"));
			// a key with a dot, and a value with backslashes and quotes, kept as the default
			assertEquals("C:\\users\\x \"q\"", clazz.getMethod("getValue", String.class).invoke(null, "win.dir"));
		} finally {
			// Removes the file from the shared classes folder, which TemporaryFolder does not
			// clean, even when an assertion fails.
			onClasspath.delete();
		}
	}

	@Test
	public void propFileIsSortedByBlock() throws Exception {
		// A blank line splits two blocks, and each is sorted on its own: b=1,a=2 becomes a=2,b=1,
		// and the key-only lines d,c become c,d, with the blank line kept between them.
		String file = write("s.properties", "b=1\na=2\n\nd\nc\n");
		new ConstGenPropImpl(file, "demo", null).sort();
		assertEquals("a=2\nb=1\n\nc\nd\n", read("s.properties"));
	}

	/**
	 * Sorts the file, checks that first now stands before second, then reads a and b through para
	 * again to show that each value moved with its key.
	 */
	private void assertSorted(IConstGen gen, String name, String first, String second, IPara para) throws Exception {
		gen.sort();
		String text = read(name);
		assertTrue(text, text.indexOf(first) >= 0 && text.indexOf(first) < text.indexOf(second));
		assertEquals("1", para.getValue("a"));
		assertEquals("2", para.getValue("b"));
	}

	@Test
	public void xmlFileIsSortedWithItsValues() throws Exception {
		String file = write("s.xml", "<?xml version=\"1.0\"?>\n<!-- params -->\n<paras>\n<prop><key>b</key><value>2</value></prop>\n"
				+ "<prop><key>a</key><value>1</value></prop>\n</paras>\n");
		// The file lists b before a; after sorting, a must come first and the comment before the
		// root must remain.
		assertSorted(new ConstGenXmlImpl(file, "demo", null), "s.xml", "<key>a</key>", "<key>b</key>", new ParaXmlImpl(file));
		assertTrue(read("s.xml").contains("<!-- params -->"));
	}

	@Test
	public void jsonFileIsSortedWithItsValues() throws Exception {
		// Here a is a number and b a string, and after sorting the reader must still give "1" for
		// a.
		String file = write("s.json", "{\n\"b\": \"2\",\n\"a\": 1\n}\n");
		assertSorted(new ConstGenJsonImpl(file, "demo", null), "s.json", "\"a\": 1", "\"b\": \"2\"", new ParaJsonImpl(file));
	}

	/**
	 * URL names a key that every file in the check test holds; MISSING_ONE names a key that none
	 * of them has.
	 */
	public static class Checked {
		public static final String URL = "url";
		public static final String MISSING_ONE = "missing_one";
	}

	@Test
	public void checkingReportsMissingKeysOfEachType() throws Exception {
		// Captures ParaClassUtil's log4j output in memory, since the check reports there. The
		// appender is removed in finally so later tests don't write into this buffer.
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		Logger.getLogger(ParaClassUtil.class).addAppender(appender);
		try {
			// In the properties file url has an empty value, yet it must not be reported as
			// invalid.
			for (String file : new String[] { write("c.properties", "url=\n"), write("c.xml", XML), write("c.json", JSON) }) {
				// Emptying the buffer means each file's report is checked on its own.
				log.getBuffer().setLength(0);
				new ParaClassUtil(file, "demo").checking(Checked.class);
				assertTrue(file, log.toString().contains("Invalid para:MISSING_ONE"));
				assertFalse(file, log.toString().contains("Invalid para:URL"));
			}
		} finally {
			Logger.getLogger(ParaClassUtil.class).removeAppender(appender);
		}
	}
}
