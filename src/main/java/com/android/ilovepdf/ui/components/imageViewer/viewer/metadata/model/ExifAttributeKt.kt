/*
 * Builds the ordered list of EXIF attributes to display. Each entry pairs a tag name with a key, a
 * label string resource and a formatter that turns the raw string value into display text.
 * Orientation, exposure time and white balance use the three private formatters below. Height,
 * width, f-number and ISO speed ratings use inline lambdas, and the remaining entries keep the
 * default formatter, which returns the value unchanged.
 */
@file:JvmName("ExifAttributeKt")

package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.model

import androidx.exifinterface.media.ExifInterface
import com.android.ilovepdf.R

const val ERROR_KEY = "exif_error"
const val LOCATION_KEY = "exif_location"

/**
 * Entries keep their declaration order. Each formatter takes a string and returns text; for
 * example, a height of "4000" becomes "4000 px".
 */
val exifAttributes =
    listOf(
        // Basic Camera Info
        ExifAttribute(
            ExifInterface.TAG_MAKE,
            "exif_make",
            R.string.exif_make,
        ),
        ExifAttribute(
            ExifInterface.TAG_MODEL,
            "exif_model",
            R.string.exif_model,
        ),

        // Exposure Settings
        ExifAttribute(
            "ISOSpeed",
            "exif_iso",
            R.string.exif_iso,
        ),
        ExifAttribute(
            ExifInterface.TAG_FOCAL_LENGTH,
            "FocalLength",
            R.string.exif_focal_lenght,
        ),

        // Date & Time
        ExifAttribute(
            ExifInterface.TAG_DATETIME,
            "exif_datetime",
            R.string.exif_datetime,
        ),

        // Image Properties
        ExifAttribute(
            ExifInterface.TAG_IMAGE_LENGTH,
            "exif_image_height",
            R.string.exif_image_height,
        ) { "$it px" },
        ExifAttribute(
            ExifInterface.TAG_IMAGE_WIDTH,
            "exif_image_width",
            R.string.exif_image_width,
        ) { "$it px" },

        // Additional Settings
        ExifAttribute(
            ExifInterface.TAG_ORIENTATION,
            "exif_orientation",
            R.string.exif_orientation,
            ::formatOrientation,
        ),
        ExifAttribute(
            ExifInterface.TAG_F_NUMBER,
            "exif_f_number",
            R.string.exif_f_number,
        ) { "f/$it" },
        ExifAttribute(
            ExifInterface.TAG_EXPOSURE_TIME,
            "exif_exposure_time",
            R.string.exif_exposure_time,
            ::formatExposureTime,
        ),
        ExifAttribute(
            ExifInterface.TAG_ISO_SPEED_RATINGS,
            "exif_iso",
            R.string.exif_iso,
        ) {
            "ISO $it"
        },
        ExifAttribute(
            ExifInterface.TAG_WHITE_BALANCE,
            "exif_white_balance",
            R.string.exif_white_balance,
            ::formatWhiteBalance,
        ),

        // Location
        ExifAttribute(
            "",
            LOCATION_KEY,
            R.string.exif_location,
        ),
    )

/**
 * Parses the value as an integer and maps the ExifInterface orientation constants listed here to
 * labels. Any other number, or text that isn't an integer, yields "Unknown".
 */
private fun formatOrientation(value: String): String {
    return when (value.toIntOrNull()) {
        ExifInterface.ORIENTATION_NORMAL -> "Normal (0°)"
        ExifInterface.ORIENTATION_ROTATE_90 -> "Rotated 90°"
        ExifInterface.ORIENTATION_ROTATE_180 -> "Rotated 180°"
        ExifInterface.ORIENTATION_ROTATE_270 -> "Rotated 270°"
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> "Flip Horizontal"
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> "Flip Vertical"
        else -> "Unknown"
    }
}

private fun formatExposureTime(value: String): String {
    return try {
        val exposure = value.toDouble()
        if (exposure < 1.0) {
            "1/${(1.0 / exposure).toInt()} s"
        } else {
            "$value s"
        }
    } catch (e: Exception) {
        // Text that cannot be parsed is returned unchanged instead of propagating the exception.
        value
    }
}

/**
 * Maps 0 to "Auto" and 1 to "Manual". Any other integer, or text that isn't an integer, passes
 * through unchanged.
 */
private fun formatWhiteBalance(value: String): String {
    return when (value.toIntOrNull()) {
        0 -> "Auto"
        1 -> "Manual"
        else -> value
    }
}
