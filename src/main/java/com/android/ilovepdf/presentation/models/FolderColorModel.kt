/*
 * Lists five folder variants, each pairing a colorName string with an icon drawable and a color
 * resource. In every constant, colorName is the same as the constant's own name. The number in
 * that name matches the suffix of both resource ids.
 */
package com.android.ilovepdf.presentation.models

import com.android.ilovepdf.R

enum class FolderColorModel(val colorName:String, val iconRes:Int, val colorRes:Int) {
    FOLDER_1(colorName = "FOLDER_1", iconRes = R.drawable.ic_folder_1, colorRes = R.color.folder_1),
    FOLDER_2(colorName = "FOLDER_2", iconRes = R.drawable.ic_folder_2, colorRes = R.color.folder_2),
    FOLDER_3(colorName = "FOLDER_3", iconRes = R.drawable.ic_folder_3, colorRes = R.color.folder_3),
    FOLDER_4(colorName = "FOLDER_4", iconRes = R.drawable.ic_folder_4, colorRes = R.color.folder_4),
    FOLDER_5(colorName = "FOLDER_5", iconRes = R.drawable.ic_folder_5, colorRes = R.color.folder_5),
}
