/*
 * Concrete tag that uses the checkbox tree output of BaseTreeMultiSelectTag unchanged.
 */
package com.brivezo.web.tag;

/**
 * <b>function:</b> 树形排列多选
 */
public class MultiSelectTreeTag extends BaseTreeMultiSelectTag {

	private static final long serialVersionUID = 1L; 
}
