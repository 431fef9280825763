/*
 * Adds a multiple-choice attribute's settings as public fields, all null until assigned. The three
 * flags still come through the constructor.
 */
package com.lv.imanara.core.module.data;

/**
 * 複数選択の会員属性の設定。
 */
public class MemberAttributeMultiProperty extends MemberAttributeProperty {
	public String field_type;
	public String order;
	public String select;
	public String text_min;
	public String text_max;
	public String keyName;

	public MemberAttributeMultiProperty(boolean enable, boolean nessesary, boolean updateEnable) {
		super(enable, nessesary, updateEnable);
	}
}
