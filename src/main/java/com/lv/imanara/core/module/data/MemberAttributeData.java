/*
 * Bundles one attribute's setting, current value and choices, kept exactly as passed. The list is
 * held by reference, so later changes to it show through.
 */
package com.lv.imanara.core.module.data;

import java.util.List;

/**
 * 会員属性の設定・値・選択肢。
 */
public class MemberAttributeData {
	private final MemberAttributeProperty property;
	private final String value;
	private final List<MemberAttributeMasterDataItem> list;

	public MemberAttributeData(MemberAttributeProperty property, String value, List<MemberAttributeMasterDataItem> list) {
		this.property = property;
		this.value = value;
		this.list = list;
	}
}
