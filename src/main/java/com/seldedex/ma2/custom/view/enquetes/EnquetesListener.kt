/*
 * Callback the provider calls once loading of survey categories has ended.
 */
package com.seldedex.ma2.custom.view.enquetes

interface EnquetesListener {
    fun bind()
}
