package com.lv.imanara.core.base.manager;

/**
 * 機能名の一覧。
 */
public interface IfListName {
}
