/*
 * Base TextWatcher whose before and during change callbacks do nothing, so subclasses implement
 * only afterTextChanged.
 */
package jp.co.lorvavio.UI

import android.text.TextWatcher

/**
 * EditTextなどのテキスト変更リスナーインターフェース。
 *
 */
abstract class AfterTextChangedWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
}
