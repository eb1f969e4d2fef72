/*
 * Concrete tag with all behavior inherited from AbstractDateTag.
 */
package com.brivezo.web.tag;

public class DateTag extends AbstractDateTag {
	private static final long serialVersionUID = 1L;

}
