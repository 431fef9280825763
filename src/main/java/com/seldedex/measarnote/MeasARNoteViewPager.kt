/*
 * Adds no behaviour to ViewPager; the two-argument constructor is the one XML inflation uses.
 */
package com.seldedex.measarnote

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The memo pager of the activity_memo_edit layout.
 */
class MeasARNoteViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
