/*
 * Adds a public order and a category that only setCategory assigns; both start null.
 */
package com.lv.imanara.core.module.data;

/**
 * 複数選択の会員属性の選択肢。
 */
public class MemberAttributeMultiMasterDataItem extends MemberAttributeMasterDataItem {
	public String order;
	private String category;

	public MemberAttributeMultiMasterDataItem(String id, String item) {
		super(id, item);
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
