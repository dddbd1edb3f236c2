package com.android.ilovepdf.presentation.models

import com.android.ilovepdf.R

/**
 * Compressed formats share one drawable. The constant is ZIP_7 because a Kotlin identifier cannot
 * start with a digit; its value is still "7Z".
 */
enum class ZipExtensions(val extension: String, val resource: Int) {
    ZIP("ZIP", R.drawable.ui_ic_files_file_zip),
    ZIP_7("7Z", R.drawable.ui_ic_files_file_zip),
    RAR("RAR", R.drawable.ui_ic_files_file_zip)
}
