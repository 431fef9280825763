/*
 * Loads the user's survey and turns the options of one question into unchecked InterestedCategory
 * entries, then notifies the listener. loadData resets the list and launches a main-dispatcher
 * coroutine that calls NautilusUserInfo.loadUserEnquetes. It keeps only groups whose alias is
 * "enquete" and, within them, items whose displayIndex is 2. A bound listener is notified even
 * when the load throws. release clears both the listener and the list, so a load that finishes
 * later reaches no one.
 */
package com.seldedex.ma2.custom.view.enquetes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.seldedex.ma2.custom.view.enquetes.category.InterestedCategory
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class EnquetesInterestedCategoryProvider(app: Application) : AndroidViewModel(app) {
    private var interestedCategoryList: ArrayList<InterestedCategory>? = null
    private var enquetesListener: EnquetesListener? = null

    private fun setListener(listener: EnquetesListener?) {
        this.enquetesListener = listener
    }

    val data: ArrayList<InterestedCategory>?
        get() = interestedCategoryList

    fun release() {
        enquetesListener = null
        interestedCategoryList = null
    }

    fun bind(listener: EnquetesListener) {
        setListener(listener)
    }

    fun loadData() {
        // A fresh empty list makes data read as empty rather than null during loading, and it
        // keeps a repeated call from appending to earlier results.
        interestedCategoryList = ArrayList()
        // Only logs exceptions that escape the coroutine, because a failing loadUserEnquetes is
        // caught below and becomes null.
        val handlerException = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Plank.e(exception)
            }

        }
        CoroutineScope(Dispatchers.Main).launch(handlerException) {
            val enquete = try {
                NautilusUserInfo.loadUserEnquetes()
            } catch (t: Throwable) {
                null
            }
            // Collect the selection items of the interest question as categories.
            enquete?.enqueteGroupList?.forEach { group ->
                if ("enquete" == group.alias) {
                    group.items.forEach { item ->
                        if (2 == item.displayIndex) {
                            item.selectionItems?.forEach {
                                // An option without a name gets an empty title.
                                val name: String = it.name ?: ""
                                // If release cleared the list during loading, the ?. call skips
                                // the add.
                                interestedCategoryList?.add(InterestedCategory(name, false, it.id))
                            }
                        }
                    }
                }
            }
            // Runs after the scan whether the load succeeded or not.
            enquetesListener?.bind()
        }
    }
}
