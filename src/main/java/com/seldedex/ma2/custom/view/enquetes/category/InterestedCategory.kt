/*
 * Holds a category title, a mutable checked flag and an optional numeric type.
 */
package com.seldedex.ma2.custom.view.enquetes.category

data class InterestedCategory (
    val title: String,
    var isChecked: Boolean,
    val interestedCategoryType: Int?
)
