/*
 * Tests ColumnEnumsDigest, which reads enumeration types from XML into ColumnEnums. The static
 * columnEnumsFiles holds a comma-separated list of classpath: and file entries. When it is null,
 * getColumnEnums locates its files itself. Child types take values from a parent type, and XML
 * produced by getXMLElement reads back through read. Because the list is static, each test clears
 * it afterwards.
 */
package com.brivezo.web.tag.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jdom.output.XMLOutputter;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ColumnEnumsDigestTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void resetFiles() {
		ColumnEnumsDigest.columnEnumsFiles = null;
	}

	/**
	 * Builds a ColumnEnums with one type and one value, giving the type parent "base" and the
	 * value as its default, so every field the round trip must keep is set.
	 */
	private static ColumnEnums enums(String typeName, String value, String label) {
		ValueLabel vl = new ValueLabel();
		vl.setValue(value);
		vl.setLabelKey(typeName + "." + value);
		vl.setLabel(label);
		Type type = new Type();
		type.setName(typeName);
		type.setDefaultValue(value);
		type.setParent("base");
		type.addValueLabel(vl);
		ColumnEnums enums = new ColumnEnums();
		enums.addType(type);
		return enums;
	}

	/**
	 * Flattens a type into value=label strings such as "[1=Male]", so a whole list can be compared
	 * in one assertion.
	 */
	private static List values(Type type) {
		List values = new ArrayList();
		for (int i = 0; i < type.getValueLabels().size(); i++) {
			ValueLabel vl = (ValueLabel) type.getValueLabels().get(i);
			values.add(vl.getValue() + "=" + vl.getLabel());
		}
		return values;
	}

	@Test
	public void readsClasspathAndFileEntriesOfTheList() throws Exception {
		File file = folder.newFile("more.xml");
		FileOutputStream out = new FileOutputStream(file);
		new XMLOutputter().output(enums("sex", "1", "Male").getXMLElement(), out);
		out.close();
		// The leading space and the space after the comma show that entries are trimmed; a
		// classpath: entry reads from the class path, and a bare one is a file path.
		ColumnEnumsDigest.columnEnumsFiles = " classpath:com/brivezo/web/tag/enums/extra-enums.xml, "
				+ file.getAbsolutePath();

		ColumnEnums enums = ColumnEnumsDigest.getColumnEnums();

		assertEquals("[x=Extra]", values(enums.findType("extra")).toString());
		assertEquals("[1=Male]", values(enums.findType("sex")).toString());
	}

	@Test
	public void withoutListReadsEveryColumnEnumsFileBesideTheDefaultOne() throws Exception {
		ColumnEnums enums = ColumnEnumsDigest.getColumnEnums();

		assertNotNull(enums.findType("base"));
		assertNotNull(enums.findType("sex"));
	}

	@Test
	public void withoutListScansAFolderWhosePathHasASpace() throws Exception {
		// The space in the folder name puts a space into the path of the resource found, which the
		// scan has to handle.
		final File dir = folder.newFolder("with space");
		Files.copy(getClass().getResourceAsStream("/column-enums-sex.xml"),
				new File(dir, "column-enums.xml").toPath());
		// Reads the compiled bytes of ColumnEnumsDigest, so a separate loader can define a fresh
		// copy with its own static state.
		final byte[] digest = Files.readAllBytes(new File(ColumnEnumsDigest.class.getResource(
				"ColumnEnumsDigest.class").toURI()).toPath());
		// Loads its own ColumnEnumsDigest, which finds column-enums.xml in that folder.
		ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
			// Only ColumnEnumsDigest is defined here; findLoadedClass prevents a second
			// defineClass for the same name, which would throw LinkageError. Other classes go to
			// the parent, so ColumnEnums stays shared and the cast below holds.
			protected synchronized Class loadClass(String name, boolean resolve)
					throws ClassNotFoundException {
				if (!name.equals(ColumnEnumsDigest.class.getName()))
					return super.loadClass(name, resolve);
				Class c = findLoadedClass(name);
				return c != null ? c : defineClass(name, digest, 0, digest.length);
			}

			// Sends lookups of column-enums.xml to the copy in the folder, while every other name
			// goes to the parent.
			public URL getResource(String name) {
				try {
					return name.equals("column-enums.xml") ? new File(dir, name).toURI().toURL()
							: super.getResource(name);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};

		// The call goes through reflection because the class this loader defines is not the one
		// the test was compiled against.
		ColumnEnums enums = (ColumnEnums) loader.loadClass(ColumnEnumsDigest.class.getName())
				.getMethod("getColumnEnums").invoke(null);

		assertEquals("[1=Male, 2=Female]", values(enums.findType("sex")).toString());
	}

	@Test
	public void childTypeInheritsParentValuesAndEmptyLabelKey() throws Exception {
		// The test expects the parent's values with value 2 relabelled by the child, plus the
		// empty label key "enums.empty" and the default value 1.
		Type child = ColumnEnumsDigest.getColumnEnums().findType("child");

		assertEquals("[1=One, 2=Child two, 3=Three]", values(child).toString());
		assertEquals("enums.empty", child.getEmptyLabelKey());
		assertEquals("1", child.getEnumsDefault());
	}

	@Test
	public void noFilesIsAnError() throws Exception {
		try {
			// An empty list is rejected with "Files not found." instead of producing empty
			// enumerations.
			ColumnEnumsDigest.getColumnEnums(new String[0]);
			fail();
		} catch (Exception e) {
			assertEquals("Files not found.", e.getMessage());
		}
	}

	@Test
	public void writtenXmlReadsBackTheSameEnumerations() throws Exception {
		ColumnEnums written = enums("sex", "2", "Female");
		((ValueLabel) written.findType("sex").getValueLabels().get(0)).setMcontentText("note");
		String xml = new XMLOutputter().outputString(written.getXMLElement());

		// read takes the XML as UTF-8 bytes from a stream, so it works without any file list.
		ColumnEnums read = ColumnEnumsDigest.read(new ByteArrayInputStream(xml.getBytes("UTF-8")));

		Type type = read.findType("sex");
		assertEquals("2", type.getDefaultValue());
		assertEquals("base", type.getParent());
		assertEquals("[2=Female]", values(type).toString());
		assertEquals("sex.2", ((ValueLabel) type.getValueLabels().get(0)).getLabelKey());
		assertEquals("note", ((ValueLabel) type.getValueLabels().get(0)).getMcontentText());
	}
}
