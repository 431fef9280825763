/*
 * Bundles one multiple-choice attribute's setting, value and choices; title and description start
 * null until assigned.
 */
package com.lv.imanara.core.module.data;

import java.util.List;

/**
 * 複数選択の会員属性の設定・値・選択肢。order は設定のものを写す。
 */
public class MemberAttributeMultiData {
	private final MemberAttributeMultiProperty property;
	private final String value;
	private final List<MemberAttributeMultiMasterDataItem> list;
	public String title;
	public String description;
	public String order;

	public MemberAttributeMultiData(MemberAttributeMultiProperty property, String value, List<MemberAttributeMultiMasterDataItem> list) {
		this.property = property;
		this.value = value;
		this.list = list;
		// Copied once, so a later change to property.order is not seen here; a null property
		// throws NullPointerException.
		this.order = property.order;
	}

	public MemberAttributeProperty getProperty() {
		return property;
	}
}
