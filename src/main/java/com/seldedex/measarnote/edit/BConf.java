/*
 * Carries the item type that an annotation or its text is built with.
 */
package com.seldedex.measarnote.edit;

import com.seldedex.measarnote.edit.item.Item;

/**
 * アイテム生成時の設定（アイテムのタイプ）
 */
public class BConf {

    /** 生成するアイテムのタイプ */
    public final Item.eType type;

    public BConf(Item.eType type) {
        this.type = type;
    }
}
