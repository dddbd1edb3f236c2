package com.android.ilovepdf.presentation.models

import com.android.ilovepdf.R

/**
 * Fallback icon for any extension that no other group knows.
 */
enum class UnknownExtensions(val resource: Int) {
    UNKNOWN(R.drawable.ui_ic_files_file_01)
}
