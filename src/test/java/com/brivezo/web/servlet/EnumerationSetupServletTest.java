/*
 * Checks that initialising EnumerationSetupServlet with a "config-files" init parameter points the
 * static file list of ColumnEnumsDigest at those files, and that init without the parameter leaves
 * an existing setting unchanged.
 */
package com.brivezo.web.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;

import com.brivezo.web.tag.enums.ColumnEnumsDigest;

public class EnumerationSetupServletTest {

	@After
	public void resetFiles() {
		// Both tests write this shared static field, so clearing it keeps one test's file list out
		// of every other test in the same JVM.
		ColumnEnumsDigest.columnEnumsFiles = null;
	}

	@Test
	public void configFilesParameterChoosesTheEnumerationFiles() throws Exception {
		MockServletConfig config = new MockServletConfig();
		config.addInitParameter("config-files", "classpath:com/brivezo/web/tag/enums/extra-enums.xml");

		new EnumerationSetupServlet().init(config);

		assertNotNull(ColumnEnumsDigest.getColumnEnums().findType("extra"));
	}

	@Test
	public void withoutParameterTheSettingStays() throws Exception {
		ColumnEnumsDigest.columnEnumsFiles = "classpath:column-enums.xml";

		new EnumerationSetupServlet().init(new MockServletConfig());

		assertEquals("classpath:column-enums.xml", ColumnEnumsDigest.columnEnumsFiles);
	}
}
