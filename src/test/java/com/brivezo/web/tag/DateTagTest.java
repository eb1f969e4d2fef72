/*
 * Renders DateTag for a fixed local date and checks how it picks a pattern: an explicit pattern,
 * then the date-format message from the request's Struts bundle, then an ISO date when that bundle
 * gives none.
 */
package com.brivezo.web.tag;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.apache.struts.util.MessageResources;
import org.junit.Test;

public class DateTagTest extends TagTestSupport {

	private Date date() {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the seconds and milliseconds first, so the date depends only on the
		// fields set next.
		c.clear();
		c.set(2008, Calendar.MARCH, 9, 14, 5);
		return c.getTime();
	}

	@Test
	public void formatsWithTheGivenPattern() throws Exception {
		DateTag tag = new DateTag();
		tag.setValue(date());
		tag.setDatePattern("yyyy/MM/dd HH:mm");
		assertEquals("2008/03/09 14:05", render(tag, null));
	}

	@Test
	public void takesThePatternFromTheDateFormatMessage() throws Exception {
		DateTag tag = new DateTag();
		tag.setValue(date());
		assertEquals("09/03/2008", render(tag, " "));
	}

	@Test
	public void fallsBackToIsoDateWithoutMessage() throws Exception {
		// Replaces the bundle that TagTestSupport installed with another base name; the expected
		// yyyy-MM-dd text is what the tag writes when that lookup yields no pattern.
		request.setAttribute("org.apache.struts.action.MESSAGE", MessageResources
				.getMessageResources("com.brivezo.web.tag.NoSuchMessages"));
		DateTag tag = new DateTag();
		tag.setValue(date());
		assertEquals("2008-03-09", render(tag, null));
	}
}
