/*
 * Ways a tooltip step moves on, read by Gson from lowercase JSON names like target_tap.
 */
package com.mobile.ilovepdf.tooltips.config

import com.google.gson.annotations.SerializedName

enum class AdvanceType {
    @SerializedName("button")
    BUTTON,

    @SerializedName("target_tap")
    TARGET_TAP,

    @SerializedName("action")
    ACTION,

    @SerializedName("none")
    NONE
}
