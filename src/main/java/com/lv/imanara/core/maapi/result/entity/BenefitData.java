/*
 * Holds no fields; its fixed serialVersionUID keeps stored copies readable.
 */
package com.lv.imanara.core.maapi.result.entity;

import java.io.Serializable;

/**
 * 選択された優待クーポン。User が選択中のものとしてファイルに保存する。
 */
public class BenefitData implements Serializable {
	private static final long serialVersionUID = 1L;
}
