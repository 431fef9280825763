package com.seldedex.ma2.custom

/**
 * One card state per user: temporary, primary, or no card.
 */
enum class MemberCardStatus {
    TEMPORARY_CARD, // 仮発行カードのステート
    PRIMARY_CARD, // 本発行カードのステート
    NONE // カードをもっていない状態
}
