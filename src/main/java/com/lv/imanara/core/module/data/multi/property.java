/*
 * Maps one property element read by Simple XML. Unknown elements are skipped, and absent string or
 * list children stay null.
 */
package com.lv.imanara.core.module.data.multi;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 追加の会員属性1件の設定。necessary / update_enable は 1 のとき有効。
 */
@Root(name = "property", strict = false)
public class property {
	/**
	 * An absent element leaves the int at 0, so the flag reads as off.
	 */
	@Element(required = false)
	public int necessary;
	@Element(required = false)
	public int update_enable;
	@Element(required = false)
	public String field_type;
	@Element(required = false)
	public String order;
	@Element(required = false)
	public String select;
	@Element(required = false)
	public String text_min;
	@Element(required = false)
	public String text_max;
	@Element(required = false)
	public String key_name;
	@Element(required = false)
	public String title;
	@Element(required = false)
	public String description;
	@Element(required = false)
	public ItemList list;
}
