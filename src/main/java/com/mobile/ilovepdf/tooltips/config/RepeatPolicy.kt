/*
 * Repeat setting of a flow; Gson reads it from once, session or always.
 */
package com.mobile.ilovepdf.tooltips.config

import com.google.gson.annotations.SerializedName

enum class RepeatPolicy {
    @SerializedName("once")
    ONCE,

    @SerializedName("session")
    SESSION,

    @SerializedName("always")
    ALWAYS
}
