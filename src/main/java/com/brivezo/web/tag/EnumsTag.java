/*
 * Concrete tag with all behavior inherited from AbstractEnumsTag; EnumsShowTag extends it.
 */
package com.brivezo.web.tag;

/**
 * <b>function:</b> 主要用于查询列表，查询条件标签 如果enums在formBean中的，请先将enums定义在request属性中
 */
public class EnumsTag extends AbstractEnumsTag {
	private static final long serialVersionUID = 1L;  
}
