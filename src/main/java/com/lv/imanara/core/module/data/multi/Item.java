/*
 * Read by Simple XML from an item element; unknown children are skipped, and a missing child
 * leaves its field null.
 */
package com.lv.imanara.core.module.data.multi;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 会員属性の選択肢1件。
 */
@Root(name = "item", strict = false)
public class Item {
	@Element(required = false)
	public String id;
	@Element(required = false)
	public String item;
	@Element(required = false)
	public String category;
}
