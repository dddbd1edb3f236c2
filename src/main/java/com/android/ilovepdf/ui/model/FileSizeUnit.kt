/*
 * Pairs each file size unit with the string resource for its label.
 */
package com.android.ilovepdf.ui.model

import androidx.annotation.StringRes
import com.android.ilovepdf.R

enum class FileSizeUnit(@StringRes val labelRes: Int) {
    UnitMb(R.string.unit_mb), UnitKb(R.string.unit_kb)
}
