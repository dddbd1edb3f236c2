/*
 * Button with a Text title; Gson reads background_color into backgroundColor.
 */
package com.android.common.models

import com.google.gson.annotations.SerializedName

data class Button(
    val title: Text,
    @SerializedName("background_color")
    val backgroundColor: String
)
