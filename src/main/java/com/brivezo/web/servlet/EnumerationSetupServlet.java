/*
 * Copies the servlet's configured list of enumeration files into a static field of
 * ColumnEnumsDigest, where every user of that class sees it.
 */
package com.brivezo.web.servlet;

import com.brivezo.web.tag.enums.ColumnEnumsDigest;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Passes the "config-files" init parameter on to ColumnEnumsDigest.
 */

public class EnumerationSetupServlet extends HttpServlet {

	public EnumerationSetupServlet() {
	}

	public void init(ServletConfig config) throws ServletException {
		String enumerationFiles = config.getInitParameter("config-files");
		// A missing or blank parameter leaves the static field as it was; because the field is
		// static, the last instance initialised with a value wins.
		if (enumerationFiles != null && enumerationFiles.trim().length() > 0) {
			ColumnEnumsDigest.columnEnumsFiles = enumerationFiles;
		}
	}
}
