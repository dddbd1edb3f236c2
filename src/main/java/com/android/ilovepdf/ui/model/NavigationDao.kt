/*
 * Gson-mapped holder for the close button color read from JSON.
 */
package com.android.ilovepdf.ui.model

import com.google.gson.annotations.SerializedName

data class NavigationDao(
    @SerializedName("close_button_color")
    val closeButtonColor: String
)
