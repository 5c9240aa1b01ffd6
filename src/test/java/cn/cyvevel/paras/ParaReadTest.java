/*
 * Checks typed reading of parameters from properties, XML and JSON files, along with the helpers
 * under the readers. Paras reads its own paras.properties and must give 0, false or 0.0 for
 * unknown keys. The three file readers share assertReads instead, which requires the same values
 * from each and a NumberFormatException for a value that is not a number. Each input file is
 * written as UTF-8 into a fresh temporary folder.
 */
package cn.cyvevel.paras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.cyvevel.paras.props.Paras;
import cn.cyvevel.paras.service.IPara;
import cn.cyvevel.paras.service.impl.ParaJsonImpl;
import cn.cyvevel.paras.service.impl.ParaPropImpl;
import cn.cyvevel.paras.service.impl.ParaXmlImpl;
import cn.cyvevel.paras.util.ErrorCode;
import cn.cyvevel.paras.util.SysProp;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading parameters: Paras over paras.properties, the three file readers and the rules under them.
 */
public class ParaReadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String write(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file.getPath();
	}

	@Test
	public void parasReadsItsSettingsAndFallsBackToZero() {
		// The expected values are those set in the paras.properties that Paras reads.
		assertEquals("someone", Paras.getValue(Paras.AUTHOR));
		assertEquals(8, Paras.getIntValue(Paras.COMMENT_LENGTH));
		assertTrue(Paras.getBoolValue(Paras.REL_PATH_SHORT));
		assertEquals(10.0d, Paras.getDoubleValue(Paras.LOAD_CHANGE_COUNT), 0);

		// A missing key falls back to zero or false instead of throwing.
		assertEquals(0, Paras.getIntValue("no_such_key"));
		assertFalse(Paras.getBoolValue("no_such_key"));
		assertEquals(0.0d, Paras.getDoubleValue("no_such_key"), 0);
	}

	/**
	 * Every reader must hold keys i, d, b and bad with the same values. Unlike Paras, a non-number
	 * under bad must throw rather than fall back to zero.
	 */
	private void assertReads(IPara para) throws Exception {
		assertEquals("x", para.getValue("bad"));
		assertEquals(3, para.getIntValue("i"));
		assertEquals(1.5d, para.getDoubleValue("d"), 0);
		assertTrue(para.getBoolValue("b"));
		try {
			para.getIntValue("bad");
			fail("not a number");
		} catch (NumberFormatException e) {
		}
	}

	@Test
	public void propReaderGivesTypedValues() throws Exception {
		assertReads(new ParaPropImpl(write("r.properties", "i=3\nd=1.5\nb=true\nbad=x\n")));
	}

	@Test
	public void xmlReaderGivesTypedValues() throws Exception {
		assertReads(new ParaXmlImpl(write("r.xml", "<?xml version=\"1.0\"?>\n<!-- params -->\n<paras>\n"
				+ "<prop><key>i</key><value>3</value></prop>\n<prop><key>d</key><value>1.5</value></prop>\n"
				+ "<prop><key>b</key><value>true</value></prop>\n<prop><key>bad</key><value>x</value></prop>\n"
				+ "</paras>\n")));
	}

	@Test
	public void jsonReaderGivesTypedValues() throws Exception {
		// In JSON the numbers and the boolean are unquoted, and the reader must turn these values
		// into the same results as the text formats.
		assertReads(new ParaJsonImpl(write("r.json", "{\n\"i\": 3,\n\"d\": 1.5,\n\"b\": true,\n\"bad\": \"x\"\n}\n")));
	}

	@Test
	public void readersTakeABackslashPath() throws Exception {
		// Each slash in the path is turned into a backslash, and the file must still open; where
		// the separator is already a backslash, the path is unchanged.
		assertEquals("x", new ParaPropImpl(write("w.properties", "bad=x\n").replace('/', '\\')).getValue("bad"));
		// No XML declaration and no line breaks here, so the reader must also accept the bare root
		// element.
		assertEquals("x", new ParaXmlImpl(write("w.xml", "<paras><prop><key>bad</key><value>x</value></prop></paras>")
				.replace('/', '\\')).getValue("bad"));
		assertEquals("x", new ParaJsonImpl(write("w.json", "{\"bad\": \"x\"}").replace('/', '\\')).getValue("bad"));
	}

	@Test
	public void sysPropListsKeysAndGivesDefault() throws Exception {
		// Both keys must be listed, a present key must give its text, and a missing key must give
		// the default passed in.
		SysProp prop = new SysProp(write("s.properties", "a=1\nb=2\n"));
		assertEquals(2, prop.getKeyList().size());
		assertTrue(prop.getKeyList().contains("a") && prop.getKeyList().contains("b"));
		assertEquals("2", prop.getProperty("b"));
		assertEquals("dflt", prop.getProperty("missing", "dflt"));
	}

	@Test
	public void errorCodeRules() {
		// The text "null" and a blank string both count as empty.
		assertTrue(ErrorCode.isEmpty("null"));
		assertTrue(ErrorCode.isEmpty(" "));
		assertFalse(ErrorCode.isEmpty("a"));
		// The lower bound is included and the upper excluded, so 0 is in 0..10 and 10 is not.
		assertTrue(ErrorCode.isInRange(0, 0, 10));
		assertFalse(ErrorCode.isInRange(10, 0, 10));
		// Code 1 gives null.
		assertNull(ErrorCode.errors.getCnMsgByCode(1));
	}
}
