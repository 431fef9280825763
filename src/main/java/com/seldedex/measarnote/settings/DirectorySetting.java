package com.seldedex.measarnote.settings;

/**
 * メモ登録時のフォルダ設定
 */
public interface DirectorySetting {
    /** 元画像を保存するフォルダ名(アプリの内部領域からの相対パス) */
    String getImageDirectoryName();

    /** サムネイル画像を保存するフォルダ名(アプリの内部領域からの相対パス) */
    String getThumbnailDirectoryName();

    /** エクスポートした画像を保存するフォルダ名(アプリの画像領域からの相対パス) */
    String getExportDirectoryName();
}
