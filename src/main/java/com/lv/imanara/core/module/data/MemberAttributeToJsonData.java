/*
 * LinkedHashMap keeps both maps in insertion order when iterated, and register starts false.
 */
package com.lv.imanara.core.module.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 会員属性一式（JSON 化用）。
 */
public class MemberAttributeToJsonData {
	public boolean register;
	public Map<String, MemberAttributeData> member_attribute_data = new LinkedHashMap<>();
	public Map<String, MemberAttributeMultiData> member_attribute_multi_data = new LinkedHashMap<>();
}
