/*
 * done() has no arguments: the listener fetches the result itself, as DetailActivity does by
 * calling DetailProvider.getData() inside done().
 */
package com.seldedex.ma2.custom.view.coupon

/**
 * DetailProvider calls done() once its coupon lists have been gathered. The call comes from an IO
 * thread, so implementations move UI work to the main thread.
 */
interface DetailListener {
    fun done()
}
