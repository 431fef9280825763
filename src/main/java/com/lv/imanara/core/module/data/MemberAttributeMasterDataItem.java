/*
 * Both fields are public and can be reassigned after construction.
 */
package com.lv.imanara.core.module.data;

/**
 * 会員属性の選択肢（ID と表示名）。
 */
public class MemberAttributeMasterDataItem {
	public String id;
	public String item;

	public MemberAttributeMasterDataItem(String id, String item) {
		this.id = id;
		this.item = item;
	}
}
