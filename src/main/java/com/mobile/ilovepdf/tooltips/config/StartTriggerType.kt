/*
 * What starts a flow; the parser demands start.screen for SCREEN and start.action for ACTION.
 */
package com.mobile.ilovepdf.tooltips.config

import com.google.gson.annotations.SerializedName

enum class StartTriggerType {
    @SerializedName("screen")
    SCREEN,

    @SerializedName("action")
    ACTION,

    @SerializedName("manual")
    MANUAL
}
