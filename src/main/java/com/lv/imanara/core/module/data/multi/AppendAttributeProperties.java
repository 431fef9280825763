/*
 * Simple XML reads each property element directly under the root with no wrapper and skips unknown
 * elements. When no property element appears, the initial empty list is kept.
 */
package com.lv.imanara.core.module.data.multi;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * 追加の会員属性（複数選択）の設定一式。&lt;property&gt; が並ぶ XML。
 */
@Root(strict = false)
public class AppendAttributeProperties {
	@ElementList(entry = "property", inline = true, required = false)
	public List<property> property = new ArrayList<>();
}
