/*
 * Concrete tag with all behavior inherited from BaseMultiSelectTag.
 */
package com.brivezo.web.tag;

public class MultiSelectTag extends BaseMultiSelectTag {
	private static final long serialVersionUID = 1L;

}
