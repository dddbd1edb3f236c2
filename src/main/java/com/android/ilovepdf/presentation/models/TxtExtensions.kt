package com.android.ilovepdf.presentation.models

import com.android.ilovepdf.R

enum class TxtExtensions(val extension: String, val resource: Int) {
    TXT("TXT", R.drawable.ui_ic_files_file_01)
}
