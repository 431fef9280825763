/*
 * Lists three point card kinds: two named programs and NONE.
 */
package jp.co.lorvavio.nitori

enum class PointCardType {
    T_POINT,
    NITORI_POINT,
    NONE
}
