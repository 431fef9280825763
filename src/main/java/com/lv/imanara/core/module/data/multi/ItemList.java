/*
 * Simple XML reads item elements directly inside list, with no wrapper of their own; when there
 * are none, the initial empty list stays.
 */
package com.lv.imanara.core.module.data.multi;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * 会員属性の選択肢の並び（&lt;list&gt; の中の &lt;item&gt;）。
 */
@Root(name = "list", strict = false)
public class ItemList {
	@ElementList(entry = "item", inline = true, required = false)
	public List<Item> list = new ArrayList<>();
}
