/*
 * Lets a fragment take a back press; returning true stops the activity's default handling.
 */
package com.seldedex.ma2.custom.view

interface OnBackPressHandler {
    fun onBackPressed(): Boolean
}
