/*
 * Names the three places a memo image can come from.
 */
package com.seldedex.measarnote.utility

/**
 * メモ画像の取り込み元
 */
enum class ImageSource {
    AR_MEASURE,
    CAMERA,
    PHOTO_LIBRARY
}
