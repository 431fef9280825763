package com.seldedex.ma2.custom.view.coupon

/**
 * Running out of allowed uses also maps to EXPIRE, not USED.
 */
enum class UseStatus {
    PUBLISH, //発効中
    CAN_USE, //利用可能
    USED, //使用済み
    EXPIRE //期限切れ
}
