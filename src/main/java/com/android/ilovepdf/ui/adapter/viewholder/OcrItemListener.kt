/*
 * Adds a download event to ItemListener, with an empty default.
 */
package com.android.ilovepdf.ui.adapter.viewholder

interface OcrItemListener<T> : ItemListener<T> {

    fun onDownloadPressed(item: T) {}
}
