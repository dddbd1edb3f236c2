/*
 * Maps string values from the UI onto the SDK's parameter enums. Each getter matches the string
 * against the enum's value, or against its id for PageMode, and falls back to a fixed default when
 * nothing matches; getFontStyle returns null instead of a default. Two inline helpers format a
 * page range and turn seconds into an integer count of hundredths.
 */
package com.android.ilovepdf.ui.utils

import com.solsatro.ilovepdfsdk.params.Font
import com.solsatro.ilovepdfsdk.params.FontStyle
import com.solsatro.ilovepdfsdk.params.HorizontalPosition
import com.solsatro.ilovepdfsdk.params.Layer
import com.solsatro.ilovepdfsdk.params.PageMode
import com.solsatro.ilovepdfsdk.params.VerticalPosition

object ToolsUiToParams {

    fun getFont(value: String): Font {
        return try {
            // first throws NoSuchElementException when no entry matches, and the catch turns that
            // into the ARIAL_UNICODE default.
            Font.entries.first { it.value == value }
        } catch (e: Exception) {
            Font.ARIAL_UNICODE
        }
    }

    fun getFontStyle(value: String): FontStyle? {
        return try {
            FontStyle.entries.first { it.value == value }
        } catch (e: Exception) {
            null
        }
    }

    fun getVerticalPosition(value: String): VerticalPosition {
        return try {
            VerticalPosition.entries.first { it.value == value }
        } catch (e: Exception) {
            VerticalPosition.BOTTOM
        }
    }

    fun getHorizontalPosition(value: String): HorizontalPosition {
        return try {
            HorizontalPosition.entries.first { it.value == value }
        } catch (e: Exception) {
            HorizontalPosition.CENTER
        }
    }

    fun getLayer(value: String): Layer {
        return try {
            Layer.entries.first { it.value == value }
        } catch (e: Exception) {
            Layer.ABOVE
        }
    }

    fun getPageMode(value: String): PageMode {
        return try {
            PageMode.entries.first { it.id == value }
        } catch (e: Exception) {
            PageMode.SINGLE_PAGE
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun getPagesToNumber(from: Int, to: Int) = "$from-$to"

    @Suppress("NOTHING_TO_INLINE")
    inline fun getSecondsPerImage(secs: Double) = (secs * 100.0).toInt()
}
