/*
 * Image formats for conversion; each value is the string serialized as convert_to.
 */
package com.solsatro.ilovepdfsdk.params

enum class ConvertImageTo(val value: String) {

    JPG("jpg"),
    PNG("png"),
    GIF("gif"),
    GIF_ANIMATION("gif_animation")

}
