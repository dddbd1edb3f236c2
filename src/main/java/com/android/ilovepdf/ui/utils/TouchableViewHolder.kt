/*
 * Callbacks that let a view holder react when its item is selected or cleared.
 */
package com.android.ilovepdf.ui.utils

interface TouchableViewHolder {
    fun onItemSelected()
    fun onItemClear()
}
