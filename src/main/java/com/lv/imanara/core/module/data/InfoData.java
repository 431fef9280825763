/*
 * Holds no fields; its fixed serialVersionUID keeps stored copies readable.
 */
package com.lv.imanara.core.module.data;

import java.io.Serializable;

/**
 * 選択されたお知らせ。User が選択中のものとしてファイルに保存する。
 */
public class InfoData implements Serializable {
	private static final long serialVersionUID = 1L;
}
