/*
 * Three flags fixed at construction with no setters. isNessesary and isUpdateEnable read back two
 * of them, and subclasses pass all three through super.
 */
package com.lv.imanara.core.module.data;

/**
 * 会員属性の設定（必須か、更新可能か）。
 */
public class MemberAttributeProperty {
	private final boolean enable;
	private final boolean nessesary;
	private final boolean updateEnable;

	public MemberAttributeProperty(boolean enable, boolean nessesary, boolean updateEnable) {
		this.enable = enable;
		this.nessesary = nessesary;
		this.updateEnable = updateEnable;
	}

	public boolean isNessesary() {
		return nessesary;
	}

	public boolean isUpdateEnable() {
		return updateEnable;
	}
}
