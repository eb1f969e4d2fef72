package com.brivezo.web.tag.enums;

import java.beans.IntrospectionException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.betwixt.io.BeanReader;
import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 * <p>
 * This class is for <code>Digester</code> (digester of commons project)
 * configuration. {@link Digester}
 * </p>
 * <p>
 * The paths of the configuration files are set through property
 * {@link #columnEnumsFiles} as a comma separated list, like this:<br>
 * classpath:configdir/column-enums1.xml, classpath:configdir/column-enums2.xml,
 * e://study/java/config/column-enums3.xml
 * </p>
 * <p>
 * An entry starting with "classpath:" is loaded from the classpath; any other
 * entry is read as a file system path.
 * </p>
 * <p>
 * If property {@link #columnEnumsFiles} is null or empty, all files named
 * "column-enums*.xml" in the directory of "column-enums.xml" on the classpath
 * will be used.
 * </p>
 * 
 */
public class ColumnEnumsDigest {
	/**
	 * columnEnumsFiles is static, so one setting is shared by every caller and must be set before
	 * getColumnEnums runs.
	 */
	private static Log log = LogFactory.getLog(ColumnEnumsDigest.class);

	public static String columnEnumsFiles;

	public static void main(String args[]) throws Exception{
		try {
			// modify configuration file path here
			String filePath = "e:\\modelstry_work\\workspace\\com.brivezo.web.tag\\NewFile.xml,e:\\modelstry_work\\workspace\\com.brivezo.web.tag\\columnenums_sec.xml";
			ColumnEnumsDigest.columnEnumsFiles = filePath;
			ColumnEnums ce = ColumnEnumsDigest.getColumnEnums();
			System.out.println(ce);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * <p>
	 * Resolve the file of configuration through <code>Digester</code>, and
	 * return the <code>ColumnEnums</code> instance.
	 * </p>
	 * 
	 * @param in
	 * @return the parsed enumerations, or null on other errors
	 * @throws IOException
	 * @throws SAXException
	 */
	public static ColumnEnums digest(InputStream in) throws IOException,
			SAXException {
		// Parse and I/O errors are rethrown after printing; bean-mapping errors are only printed
		// and give null.
		try {
			return read(in);
		} catch (IOException ie) {
			ie.printStackTrace();
			throw ie;
		} catch (SAXException em) {
			em.printStackTrace();
			throw em;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * <p>
	 * Parse a configuration stream into a <code>ColumnEnums</code> instance.
	 * </p>
	 * 
	 * @param in
	 * @return the parsed enumerations
	 * @throws IOException
	 * @throws SAXException
	 * @throws IntrospectionException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public static ColumnEnums read(InputStream in) throws IOException,
			SAXException, IntrospectionException, IllegalAccessException,
			InvocationTargetException {
		BeanReader reader = new BeanReader();

		// Registering ColumnEnums lets Betwixt map the root element to this class.
		reader.registerBeanClass(ColumnEnums.class);
		return (ColumnEnums) reader.parse(in);
	}

	public static ColumnEnums getColumnEnums() throws Exception {
		if (columnEnumsFiles == null || columnEnumsFiles.trim().length() == 0) {
			// With no configured list, the folder holding column-enums.xml on the classpath is
			// scanned instead.
			URL eurl =ColumnEnumsDigest.class.getClassLoader()
					.getResource(
							"column-enums.xml");
			log
					.debug("Can't find enumeration config file , System will use this path:"
							+ eurl);
			
			List fileNames = new ArrayList();

			if (eurl != null) {
				// Only a resource that sits in a file system directory can have its siblings
				// listed this way.
				File efile = new File(eurl.toURI());
				File parent = efile.getParentFile();
				File[] files = parent.listFiles();
				for (int i = 0; i < files.length; i++) {
					String fileName = files[i].getName();
					// Matches column-enums.xml itself as well as names like
					// column-enums-extra.xml. File.listFiles gives no fixed order, so which of two
					// same-named types lands in the map can vary.
					if (fileName.startsWith("column-enums")
							&& fileName.endsWith(".xml")) {
						fileNames.add(files[i].getAbsolutePath());
					}
				}
			}
			// If column-enums.xml was not found, the array is empty and the overload throws "Files
			// not found."
			return getColumnEnums((String[])fileNames.toArray(new String[fileNames.size()]));
			
		}
		// Entries are trimmed, so spaces around the commas are ignored.
		String[] files = columnEnumsFiles.split(",");
		ColumnEnums columnEnums = null;
		Map typesMap = new HashMap();
		for (int i = 0; i < files.length; i++) {
			String fileName = files[i];
			if (fileName != null && fileName.trim().length() > 0) {
				InputStream in = null;
				if (fileName.trim().toLowerCase().startsWith("classpath:")) {
					// 10 is the length of "classpath:", so "classpath:configdir/a.xml" becomes
					// "configdir/a.xml".
					fileName = fileName.trim().substring(10);
					log
							.debug("Got a config file from classpath:"
									+ fileName);
					in = ColumnEnumsDigest.class.getClassLoader()
							.getResourceAsStream(fileName);
					try {
						columnEnums = readTypesMap(in, typesMap, columnEnums);
					} finally {
						if (in != null)
							in.close();
					}
				} else {
					log
							.debug("Got a config file from absolute path:"
									+ fileName);
					FileInputStream fis = new FileInputStream(fileName.trim());
					try {
						columnEnums = readTypesMap(fis, typesMap, columnEnums);
					} finally {
						fis.close();
					}
				}
			}
		}
		// Parents are resolved only after every file is read, so a parent may be defined in any
		// file.
		Iterator it = typesMap.keySet().iterator();
		while (it.hasNext()) {
			String typeName = (String) it.next();
			Type type = (Type) typesMap.get(typeName);
			getTypeParent(type, typesMap);
		}
		return columnEnums;
	}

	/**
	 * Every entry is opened as a file system path; a classpath: prefix is not understood here.
	 */
	public static ColumnEnums getColumnEnums(String[] files) throws Exception {
		if (files == null || files.length == 0) {
			throw new Exception("Files not found.");
		}
		ColumnEnums columnEnums = null;
		Map typesMap = new HashMap();
		for (int i = 0; i < files.length; i++) {
			FileInputStream fis = new FileInputStream(files[i]);
			try {
				columnEnums = readTypesMap(fis, typesMap, columnEnums);
			} finally {
				fis.close();
			}
		}
		Iterator it = typesMap.keySet().iterator();
		while (it.hasNext()) {
			String typeName = (String) it.next();
			Type type = (Type) typesMap.get(typeName);
			getTypeParent(type, typesMap);
		}
		return columnEnums;
	}

	/**
	 * The first file's ColumnEnums becomes the result and later files' types are appended to it.
	 * Same-named types all stay in the list, but the map keeps the last one read.
	 */
	public static ColumnEnums readTypesMap(InputStream in, Map typesMap,
			ColumnEnums columnEnums) throws IOException, SAXException,
			IntrospectionException, IllegalAccessException,
			InvocationTargetException {
		ColumnEnums _columnEnums = ColumnEnumsDigest.read(in);
		if (columnEnums == null) {
			columnEnums = _columnEnums;
		} else {
			columnEnums.getTypes().addAll(_columnEnums.getTypes());
		}
		List types = _columnEnums.getTypes();
		Iterator it = types.iterator();
		while (it.hasNext()) {
			Type type = (Type) it.next();
			// A null type is skipped in the map but was already added to the list.
			if (type != null) {
				typesMap.put(type.getName(), type);
			}

		}
		return columnEnums;
	}

	/**
	 * Follows the parent chain depth first, so a parent already holds its own inherited values
	 * before they are copied down. A cycle of parent names never ends. Running this again on a
	 * resolved type adds nothing, because hasValue skips values already present.
	 */
	private static void getTypeParent(Type type, Map typesMap) {

		if (type.getParent() == null || type.getParent().trim().length() == 0) {
			return;
		}

		Type parent = (Type) typesMap.get(type.getParent());
		if(parent==null){
			return;
		}
		// if there are more parents, find from the end
		getTypeParent(parent, typesMap);
		ArrayList addVl = new ArrayList();
		Iterator it= parent.getValueLabels().iterator();
		while(it.hasNext()){
			ValueLabel vl = (ValueLabel) it.next();
			if(!type.hasValue(vl.getValue())){
				addVl.add(vl);
			}
		}
		// Inherited values go first, in the parent's order, and a value the child defines keeps
		// the child's label. Example: parent values 1,2 and child values 2,3 give 1,2,3 with the
		// child's 2.
		type.getValueLabels().addAll(0,addVl);
		// Only a null key is inherited; an empty string set on the child is kept.
		if(type.getEmptyLabelKey()==null){
			type.setEmptyLabelKey(parent.getEmptyLabelKey());
		}
	}

}
