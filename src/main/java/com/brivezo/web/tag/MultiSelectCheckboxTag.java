/*
 * Concrete tag with all behavior inherited from BaseCheckboxMultiSelectTag.
 */
package com.brivezo.web.tag;

public class MultiSelectCheckboxTag extends BaseCheckboxMultiSelectTag {

	private static final long serialVersionUID = 1L;

}
