/*
 * Gathers UI helpers: dp-to-pixel conversion, file description strings built from extension,
 * readable size and locale-formatted date and time, and per-tool titles, descriptions and icons
 * picked by exhaustive when over Tools. Other helpers report device type and orientation, check
 * and request camera permission, map sort and filter options to labels and icons, and open the
 * store listing that matches the app's installer. The only state is toolIcons, a drawable cache
 * filled lazily by getToolIcon; everything else is computed on each call.
 */
package com.android.ilovepdf.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.android.common.file_manager.FileProvider
import com.android.common.utils.FileFilter
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.solsatro.androidbeatkit.icons.BeatKitIcon
import java.text.DateFormat
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow

/**
 * Drawable for each file source; LOCAL shares the drive icon with GOOGLE_DRIVE. As a when
 * expression without else, a new FileProvider entry stops compilation until it gets a branch.
 */
@DrawableRes
fun FileProvider.getIcon() = when (this) {
    FileProvider.LOCAL -> R.drawable.ic_cloud_drive
    FileProvider.GOOGLE_DRIVE -> R.drawable.ic_cloud_drive
    FileProvider.DROPBOX -> R.drawable.ic_cloud_dropbox
    FileProvider.ONE_DRIVE -> R.drawable.ic_cloud_one_drive
    FileProvider.SHARE_POINT -> R.drawable.ic_cloud_share_point
}

/** The icon's drawable id. */
@DrawableRes
fun BeatKitIcon.getResId(): Int = resId


/**
 * Stateless except for toolIcons, so calls can come in any order; the dp conversions use
 * Resources.getSystem(), so they follow the system display metrics rather than any per-context
 * configuration.
 */
object ResourceUtils {
    /** dp to pixels with the system display metrics, truncated. */
    val Int.toPx: Int
        get() = toDouble().toPx

    /**
     * Uses the system density: at 2.625, 10.0 dp is 26.25 px and becomes 26 after toInt.
     */
    val Double.toPx: Int
        get() = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics
        ).toInt()

    /** The language of the default locale, e.g. "en". */
    @get:JvmName("languageCodeValue")
    val languageCode: String
        get() = Locale.getDefault().language

    /**
     * Builds "EXTENSION - size " plus a newline plus "date, TIME", with date and time taken from
     * the creation timestamp in the default locale and time zone. Kotlin's uppercase() without an
     * argument is locale-independent, so "pdf" always becomes "PDF".
     */
    fun getFileDescriptionResource(file: FileModel) =
        "${file.extension.uppercase()} - ${getFileSizeFormatted(file.size)} " + "\n${
            getDateFormatted(
                file.creationDate
            )
        }, ${getTimeFormatted(file.creationDate).uppercase()}"

    /**
     * Same text as the FileModel overload from raw values; the space moved before the newline
     * yields the same output.
     */
    fun getFileDescriptionResource(extension: String, fileSize: Long, creationTime: Long): String {
        return "${extension.uppercase()} - ${getFileSizeFormatted(fileSize)}" +
                " \n${getDateFormatted(creationTime)}, ${
                    getTimeFormatted(
                        creationTime
                    ).uppercase()
                }"
    }

    /**
     * Single-line variant: the newline becomes " - " between size and date.
     */
    fun getFileDescriptionOneLineResource(
        extension: String,
        fileSize: Long,
        creationTime: Long
    ): String {
        return "${extension.uppercase()} - ${getFileSizeFormatted(fileSize)}" +
                " - ${getDateFormatted(creationTime)}, ${
                    getTimeFormatted(
                        creationTime
                    ).uppercase()
                }"
    }

    /**
     * All description builders route size through here, so a change to readableFileSize changes
     * them together.
     */
    private fun getFileSizeFormatted(fileSize: Long): String =
        fileSize.readableFileSize()

    /**
     * Picks the unit from the base-1024 logarithm and keeps at most one decimal: 1536 gives a log
     * ratio of about 1.06, group 1, 1536 / 1024 = 1.5, so "1.5 kB"; 1023 stays in group 0 as
     * "1,023 B". Zero and negative sizes return "0" with no unit. Grouping and decimal separators
     * follow the default locale.
     */
    private fun Long.readableFileSize(): String {
        if (this <= 0) return "0"
        val units = arrayOf(
            "B",
            "kB",
            "MB",
            "GB",
            "TB"
        )
        // Truncating the ratio floors it for positive sizes, giving the index into units.
        val digitGroups = (log10(this.toDouble()) / log10(1024.0)).toInt()
        // Dividing by 1024 to the power of the group expresses the size in the chosen unit before
        // formatting.
        return DecimalFormat("#,##0.#").format(this / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
    }

    /**
     * DateFormat.format accepts a Number as epoch milliseconds; date only, MEDIUM style, default
     * locale and time zone.
     */
    fun getDateFormatted(date: Long): String {
        val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
        return dateFormat.format(date)
    }

    /**
     * Time-only counterpart of getDateFormatted in MEDIUM style; callers uppercase it, which
     * changes letters such as a day-period marker.
     */
    fun getTimeFormatted(date: Long): String {
        val dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM)
        return dateFormat.format(date)
    }

    /**
     * Extension and size separated by two spaces, with no date. Unlike the other builders this
     * uppercases with the default locale, so results can differ in locales with special casing
     * rules, such as the Turkish dotted i.
     */
    fun getPickedFileDescription(file: FileModel) =
        file.extension.uppercase(Locale.getDefault()) + "  " + "${
            getFileSizeFormatted(
                file.size
            )
        }"

    /**
     * Resolves the localized title through context.resources; the mapping matches getToolTitleRes,
     * so a change to one needs the same change in the other.
     */
    fun getToolTitle(context: Context, tool: Tools): String {
        return when (tool) {
            is Tools.Compress -> context.resources.getString(R.string.compress)
            is Tools.Merge -> context.resources.getString(R.string.merge)
            is Tools.ImageToPdf -> context.resources.getString(R.string.image_to_pdf)
            is Tools.PdfToImage -> context.resources.getString(R.string.pdf_to_image)
            is Tools.Watermark -> context.resources.getString(R.string.watermark)
            is Tools.Rotate -> context.resources.getString(R.string.rotate_pdf)
            is Tools.WordToPdf -> context.resources.getString(R.string.word_to_pdf)
            is Tools.PowerpointToPdf -> context.resources.getString(R.string.powerpoint_to_pdf)
            is Tools.ExcelToPdf -> context.resources.getString(R.string.excel_to_pdf)
            is Tools.PdfToExcel -> context.resources.getString(R.string.pdf_to_excel)
            is Tools.PdfToWord -> context.resources.getString(R.string.pdf_to_word)
            is Tools.PdfToPowerpoint -> context.resources.getString(R.string.pdf_to_powerpoint)
            is Tools.PageNumbers -> context.resources.getString(R.string.page_numbers)
            is Tools.Split -> context.resources.getString(R.string.split_pdf)
            is Tools.Protect -> context.resources.getString(R.string.protect_pdf)
            is Tools.Unlock -> context.resources.getString(R.string.unlock)
            is Tools.Annotate -> context.resources.getString(R.string.annotate)
            is Tools.Organize -> context.resources.getString(R.string.organize)
            is Tools.Sign -> context.resources.getString(R.string.sign)
            is Tools.Ocr -> context.resources.getString(R.string.ocr)
            is Tools.CompressImage -> context.resources.getString(R.string.compress_image)
            is Tools.ConvertToJpg -> context.resources.getString(R.string.convert_to_jpg)
            is Tools.ConvertFromJpg -> context.resources.getString(R.string.convert_from_jpg)
            is Tools.ResizeImage -> context.resources.getString(R.string.resize_image)
            is Tools.RepairPdf -> context.resources.getString(R.string.repair_pdf)
            is Tools.OcrPdf -> context.resources.getString(R.string.ocr_pdf)
            is Tools.CreatePdf -> context.resources.getString(R.string.create_pdf)
            is Tools.CropPdf -> context.resources.getString(R.string.crop_pdf)
            is Tools.PdfA -> context.resources.getString(R.string.pdf_a)
        }
    }

    /**
     * String resource id for each tool's title, for callers that resolve it later. Compress is
     * matched by type, the rest by equality; the when has no else, so a new Tools subtype fails to
     * compile until it is added here and in every sibling mapping in this object.
     */
    fun getToolTitleRes(tool: Tools): Int {
        return when (tool) {
            is Tools.Compress -> R.string.compress
            is Tools.Merge -> R.string.merge
            is Tools.ImageToPdf -> R.string.image_to_pdf
            is Tools.PdfToImage -> R.string.pdf_to_image
            is Tools.Watermark -> R.string.watermark
            is Tools.Rotate -> R.string.rotate_pdf
            is Tools.WordToPdf -> R.string.word_to_pdf
            is Tools.PowerpointToPdf -> R.string.powerpoint_to_pdf
            is Tools.ExcelToPdf -> R.string.excel_to_pdf
            is Tools.PdfToExcel -> R.string.pdf_to_excel
            is Tools.PdfToWord -> R.string.pdf_to_word
            is Tools.PdfToPowerpoint -> R.string.pdf_to_powerpoint
            is Tools.PageNumbers -> R.string.page_numbers
            is Tools.Split -> R.string.split_pdf
            is Tools.Protect -> R.string.protect_pdf
            is Tools.Unlock -> R.string.unlock
            is Tools.Annotate -> R.string.annotate
            is Tools.Organize -> R.string.organize
            is Tools.Sign -> R.string.sign
            is Tools.Ocr -> R.string.ocr
            is Tools.CompressImage -> R.string.compress_image
            is Tools.ConvertToJpg -> R.string.convert_to_jpg
            is Tools.ConvertFromJpg -> R.string.convert_from_jpg
            is Tools.ResizeImage -> R.string.resize_image
            is Tools.RepairPdf -> R.string.repair_pdf
            is Tools.OcrPdf -> R.string.ocr_pdf
            is Tools.CreatePdf -> R.string.create_pdf
            is Tools.CropPdf -> R.string.crop_pdf
            is Tools.PdfA -> R.string.pdf_a
        }
    }

    /**
     * Description resource per tool. Some ids don't follow the tool name: Annotate uses
     * edit_pdf_desc, PdfToImage pdf_to_jpg_desc, ResizeImage resize_desc, and Ocr and OcrPdf share
     * ocr_pdf_desc.
     */
    fun getToolDescRes(tool: Tools): Int {
        return when (tool) {
            is Tools.Compress -> R.string.compress_pdf_desc
            is Tools.Merge -> R.string.merge_pdf_desc
            is Tools.ImageToPdf -> R.string.image_to_pdf_desc
            is Tools.PdfToImage -> R.string.pdf_to_jpg_desc
            is Tools.Watermark -> R.string.watermark_pdf_desc
            is Tools.Rotate -> R.string.rotate_pdf_desc
            is Tools.WordToPdf -> R.string.word_to_pdf_desc
            is Tools.PowerpointToPdf -> R.string.ppt_to_pdf_desc
            is Tools.ExcelToPdf -> R.string.excel_to_pdf_desc
            is Tools.PdfToExcel -> R.string.pdf_to_excel_desc
            is Tools.PdfToWord -> R.string.pdf_to_word_desc
            is Tools.PdfToPowerpoint -> R.string.pdf_to_ppt_desc
            is Tools.PageNumbers -> R.string.page_number_desc
            is Tools.Split -> R.string.split_pdf_desc
            is Tools.Protect -> R.string.protect_pdf_desc
            is Tools.Unlock -> R.string.unlock_pdf_desc
            is Tools.Annotate -> R.string.edit_pdf_desc
            is Tools.Organize -> R.string.organize_pdf_desc
            is Tools.Sign -> R.string.sign_pdf_desc
            is Tools.Ocr -> R.string.ocr_pdf_desc
            is Tools.CompressImage -> R.string.compress_image_desc
            is Tools.ConvertToJpg -> R.string.convert_to_jpg_desc
            is Tools.ConvertFromJpg -> R.string.convert_from_jpg_desc
            is Tools.ResizeImage -> R.string.resize_desc
            is Tools.RepairPdf -> R.string.repair_pdf_desc
            is Tools.OcrPdf -> R.string.ocr_pdf_desc
            is Tools.CreatePdf -> R.string.create_pdf_desc
            is Tools.CropPdf -> R.string.crop_pdf_desc
            is Tools.PdfA -> R.string.pdf_a_desc
        }
    }


    /**
     * Reads the boolean resource isTablet, so the answer comes from whichever resource qualifier
     * set matches the current configuration.
     */
    fun isTablet(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.isTablet)
    }

    /**
     * Returns a Configuration orientation constant of the context's current configuration, such as
     * ORIENTATION_LANDSCAPE.
     */
    fun getOrientation(context: Context): Int {
        return context.resources.configuration.orientation
    }

    fun setupText(context: Context, view: TextView, textRes: Int) {
        view.text = context.resources.getString(textRes)
    }

    /**
     * textSize and textColor are resource ids, not values; the color is resolved through
     * ContextCompat for the given context.
     */
    fun setupText(context: Context, view: TextView, textRes: Int, textSize: Int, textColor: Int) {
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX, so the size is not scaled a
        // second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(textSize))
        view.setTextColor(ContextCompat.getColor(context, textColor))
        view.text = context.resources.getString(textRes)
    }

    /**
     * The context argument is not used; this behaves like setupText(view, text).
     */
    fun setupText(context: Context, view: TextView, text: String) {
        view.text = text
    }

    fun setupText(view: TextView, text: String) {
        view.text = text
    }

    /**
     * color is a resource id, not a color value; the result is the resolved ARGB int.
     */
    fun getColor(context: Context, color: Int): Int {
        return context.getColor(color)
    }

    /**
     * Nullable per ContextCompat's signature; the callers in this object store or return the
     * result as is.
     */
    fun getDrawable(context: Context, drawableRes: Int): Drawable? {
        return ContextCompat.getDrawable(context, drawableRes)
    }

    /**
     * Shows or clears the premium icon. Both branches set all four compound drawables, so any
     * other compound drawable already on the view is removed. When the view's layout direction
     * follows the locale, start in right-to-left and end in left-to-right both put the icon on the
     * right edge.
     */
    fun setPremiumIcon(textView: TextView, show: Boolean, context: Context) {
        val icon = if (show) {
            ContextCompat.getDrawable(context, R.drawable.ic_premium_round_yellow)
        } else {
            null
        }
        val locale: Locale = Locale.getDefault()
        // The direction comes from the default locale, not from the view's own layout direction.
        val rtl: Boolean = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
        if (rtl) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        } else {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
        }
    }

    /**
     * Cache filled by getToolIcon; a stored null is kept, and each tool's drawable instance is
     * shared by every caller after the first load.
     */
    private val toolIcons = mutableMapOf<Tools, Drawable?>()


    /**
     * Exposes the live cache behind a read-only type; it stays empty until getToolIcon has loaded
     * icons.
     */
    fun getToolIcons(): Map<Tools, Drawable?> = toolIcons

    /**
     * Large icon resource per tool; getToolIcon and getBigToolIconRes use the same mapping, so all
     * three need the same edits.
     */
    fun getToolIconRes(tool: Tools): Int {
        return when (tool) {
            is Tools.Compress -> R.drawable.ic_icons_tools_compress_pdf
            Tools.Annotate -> R.drawable.ic_icons_tools_edit_pdf
            Tools.ExcelToPdf -> R.drawable.ic_icons_tools_excel_to_pdf
            Tools.ImageToPdf -> R.drawable.ic_icons_tools_jpg_to_pdf
            Tools.Merge -> R.drawable.ic_icons_tools_merge_pdf
            Tools.Organize -> R.drawable.ic_icons_tools_organize_pdf
            Tools.PageNumbers -> R.drawable.ic_icons_tools_page_numbers
            Tools.PdfToExcel -> R.drawable.ic_icons_tools_pdf_to_excel
            Tools.PdfToImage -> R.drawable.ic_icons_tools_pdf_to_jpg
            Tools.PdfToPowerpoint -> R.drawable.ic_icons_tools_pdf_to_powerpoint
            Tools.PdfToWord -> R.drawable.ic_icons_tools_pdf_to_word
            Tools.PowerpointToPdf -> R.drawable.ic_icons_tools_powerpoint_to_pdf
            Tools.Protect -> R.drawable.ic_icons_tools_protect_pdf
            Tools.Rotate -> R.drawable.ic_icons_tools_rotate_pdf
            Tools.Sign -> R.drawable.ic_icons_tools_signature
            Tools.Split -> R.drawable.ic_icons_tools_split_pdf
            Tools.Unlock -> R.drawable.ic_icons_tools_unlock_pdf
            Tools.Watermark -> R.drawable.ic_icons_tools_watermark
            Tools.WordToPdf -> R.drawable.ic_icons_tools_word_to_pdf
            Tools.Ocr -> R.drawable.ic_icons_tools_ocr
            Tools.CompressImage -> R.drawable.ic_icons_compress_image
            Tools.ConvertToJpg -> R.drawable.ic_icons_to_jpg
            Tools.ConvertFromJpg -> R.drawable.ic_icons_from_jpg
            Tools.ResizeImage -> R.drawable.ic_icons_resize_img
            Tools.RepairPdf -> R.drawable.ic_icons_tools_repair_pdf
            Tools.OcrPdf -> R.drawable.ic_icons_tools_ocr_pdf
            Tools.CreatePdf -> R.drawable.ic_tools_create_pdf_size_big
            Tools.CropPdf -> R.drawable.ic_icons_tools_crop_pdf
            Tools.PdfA -> R.drawable.ic_icons_tools_pdf_to_pdfa
        }
    }

    /**
     * Loads on first use, then returns the cached instance. containsKey, rather than a null check,
     * means a tool whose drawable came back null is not loaded again. The drawable is created from
     * the first caller's context, so later calls with another context or theme still get that
     * first drawable.
     */
    fun getToolIcon(context: Context, tool: Tools): Drawable? {
        return if (toolIcons.containsKey(tool)) {
            toolIcons[tool]
        } else {
            val icon = when (tool) {
                is Tools.Compress -> R.drawable.ic_icons_tools_compress_pdf
                Tools.Annotate -> R.drawable.ic_icons_tools_edit_pdf
                Tools.ExcelToPdf -> R.drawable.ic_icons_tools_excel_to_pdf
                Tools.ImageToPdf -> R.drawable.ic_icons_tools_jpg_to_pdf
                Tools.Merge -> R.drawable.ic_icons_tools_merge_pdf
                Tools.Organize -> R.drawable.ic_icons_tools_organize_pdf
                Tools.PageNumbers -> R.drawable.ic_icons_tools_page_numbers
                Tools.PdfToExcel -> R.drawable.ic_icons_tools_pdf_to_excel
                Tools.PdfToImage -> R.drawable.ic_icons_tools_pdf_to_jpg
                Tools.PdfToPowerpoint -> R.drawable.ic_icons_tools_pdf_to_powerpoint
                Tools.PdfToWord -> R.drawable.ic_icons_tools_pdf_to_word
                Tools.PowerpointToPdf -> R.drawable.ic_icons_tools_powerpoint_to_pdf
                Tools.Protect -> R.drawable.ic_icons_tools_protect_pdf
                Tools.Rotate -> R.drawable.ic_icons_tools_rotate_pdf
                Tools.Sign -> R.drawable.ic_icons_tools_signature
                Tools.Split -> R.drawable.ic_icons_tools_split_pdf
                Tools.Unlock -> R.drawable.ic_icons_tools_unlock_pdf
                Tools.Watermark -> R.drawable.ic_icons_tools_watermark
                Tools.WordToPdf -> R.drawable.ic_icons_tools_word_to_pdf
                Tools.Ocr -> R.drawable.ic_icons_tools_ocr
                Tools.CompressImage -> R.drawable.ic_icons_compress_image
                Tools.ConvertToJpg -> R.drawable.ic_icons_to_jpg
                Tools.ConvertFromJpg -> R.drawable.ic_icons_from_jpg
                Tools.ResizeImage -> R.drawable.ic_icons_resize_img
                Tools.RepairPdf -> R.drawable.ic_icons_tools_repair_pdf
                Tools.OcrPdf -> R.drawable.ic_icons_tools_ocr_pdf
                Tools.CreatePdf -> R.drawable.ic_tools_create_pdf_size_big
                Tools.CropPdf -> R.drawable.ic_icons_tools_crop_pdf
                Tools.PdfA -> R.drawable.ic_icons_tools_pdf_to_pdfa
            }
            // also stores the drawable in the cache and still yields it as the method's result.
            getDrawable(context, icon).also { drawable ->
                toolIcons[tool] = drawable
            }
        }
    }

    /**
     * Same mapping as getToolIconRes, including CreatePdf's size_big drawable.
     */
    fun getBigToolIconRes(tool: Tools): Int {
        return when (tool) {
            is Tools.Compress -> R.drawable.ic_icons_tools_compress_pdf
            Tools.Annotate -> R.drawable.ic_icons_tools_edit_pdf
            Tools.ExcelToPdf -> R.drawable.ic_icons_tools_excel_to_pdf
            Tools.ImageToPdf -> R.drawable.ic_icons_tools_jpg_to_pdf
            Tools.Merge -> R.drawable.ic_icons_tools_merge_pdf
            Tools.Organize -> R.drawable.ic_icons_tools_organize_pdf
            Tools.PageNumbers -> R.drawable.ic_icons_tools_page_numbers
            Tools.PdfToExcel -> R.drawable.ic_icons_tools_pdf_to_excel
            Tools.PdfToImage -> R.drawable.ic_icons_tools_pdf_to_jpg
            Tools.PdfToPowerpoint -> R.drawable.ic_icons_tools_pdf_to_powerpoint
            Tools.PdfToWord -> R.drawable.ic_icons_tools_pdf_to_word
            Tools.PowerpointToPdf -> R.drawable.ic_icons_tools_powerpoint_to_pdf
            Tools.Protect -> R.drawable.ic_icons_tools_protect_pdf
            Tools.Rotate -> R.drawable.ic_icons_tools_rotate_pdf
            Tools.Sign -> R.drawable.ic_icons_tools_signature
            Tools.Split -> R.drawable.ic_icons_tools_split_pdf
            Tools.Unlock -> R.drawable.ic_icons_tools_unlock_pdf
            Tools.Watermark -> R.drawable.ic_icons_tools_watermark
            Tools.WordToPdf -> R.drawable.ic_icons_tools_word_to_pdf
            Tools.Ocr -> R.drawable.ic_icons_tools_ocr
            Tools.CompressImage -> R.drawable.ic_icons_compress_image
            Tools.ConvertToJpg -> R.drawable.ic_icons_to_jpg
            Tools.ConvertFromJpg -> R.drawable.ic_icons_from_jpg
            Tools.ResizeImage -> R.drawable.ic_icons_resize_img
            Tools.RepairPdf -> R.drawable.ic_icons_tools_repair_pdf
            Tools.OcrPdf -> R.drawable.ic_icons_tools_ocr_pdf
            Tools.CreatePdf -> R.drawable.ic_tools_create_pdf_size_big
            Tools.CropPdf -> R.drawable.ic_icons_tools_crop_pdf
            Tools.PdfA -> R.drawable.ic_icons_tools_pdf_to_pdfa
        }
    }


    /**
     * Small icon per tool, loaded on every call with no caching; getToolIconResourceId returns the
     * same ids without loading them.
     */
    fun getSmallToolIcon(context: Context, tool: Tools): Drawable? {

        val icon = when (tool) {
            is Tools.Compress -> R.drawable.ic_icons_tools_small_compress_small
            Tools.Annotate -> R.drawable.ic_icons_tools_small_edit_pdf_small
            Tools.ExcelToPdf -> R.drawable.ic_icons_tools_small_excel_to_pdf_small
            Tools.ImageToPdf -> R.drawable.ic_icons_tools_small_jpg_to_pdf_small
            Tools.Merge -> R.drawable.ic_icons_tools_small_merge_small
            Tools.Organize -> R.drawable.ic_icons_tools_small_organize_pdf_small
            Tools.PageNumbers -> R.drawable.ic_icons_tools_small_page_numbers_small
            Tools.PdfToExcel -> R.drawable.ic_icons_tools_small_pdf_to_excel_small
            Tools.PdfToImage -> R.drawable.ic_pdf_to_jpg_small
            Tools.PdfToPowerpoint -> R.drawable.ic_icons_tools_small_pdf_to_powerpoint
            Tools.PdfToWord -> R.drawable.ic_icons_tools_small_pdf_to_word_small
            Tools.PowerpointToPdf -> R.drawable.ic_icons_tools_small_powerpoint_to_pdf_small
            Tools.Protect -> R.drawable.ic_icons_tools_small_protect_pdf_small
            Tools.Rotate -> R.drawable.ic_icons_tools_small_rotate_pdf_small
            Tools.Sign -> R.drawable.ic_icons_tools_small_sign_pdf_small
            Tools.Split -> R.drawable.ic_icons_tools_small_split_pdf_small
            Tools.Unlock -> R.drawable.ic_icons_tools_small_unlock_pdf_small
            Tools.Watermark -> R.drawable.ic_icons_tools_small_watermark_small
            Tools.WordToPdf -> R.drawable.ic_icons_tools_small_word_to_pdf_small
            Tools.Ocr -> R.drawable.ic_icons_tools_ocr_small
            Tools.CompressImage -> R.drawable.ic_icons_small_compress_img
            Tools.ConvertToJpg -> R.drawable.ic_icons_tools_small_pdf_to_jpg_small
            Tools.ConvertFromJpg -> R.drawable.ic_icons_small_from_jpg
            Tools.ResizeImage -> R.drawable.ic_icons_small_resize_img
            Tools.RepairPdf -> R.drawable.ic_icons_tools_small_repair_small
            Tools.OcrPdf -> R.drawable.ic_icons_tools_ocr_pdf_small
            Tools.CreatePdf -> R.drawable.ic_tools_create_pdf_size_small
            Tools.CropPdf -> R.drawable.ic_icons_tools_small_crop_pdf_small
            Tools.PdfA -> R.drawable.ic_icons_tools_small_pdf_to_pdfa_small
        }
        return getDrawable(context, icon)

    }

    /**
     * Resource ids of the small icons from getSmallToolIcon, for callers that need the id rather
     * than a Drawable.
     */
    fun getToolIconResourceId(tool: Tools): Int {
        return when (tool) {
            is Tools.Compress -> R.drawable.ic_icons_tools_small_compress_small
            Tools.Annotate -> R.drawable.ic_icons_tools_small_edit_pdf_small
            Tools.ExcelToPdf -> R.drawable.ic_icons_tools_small_excel_to_pdf_small
            Tools.ImageToPdf -> R.drawable.ic_icons_tools_small_jpg_to_pdf_small
            Tools.Merge -> R.drawable.ic_icons_tools_small_merge_small
            Tools.Organize -> R.drawable.ic_icons_tools_small_organize_pdf_small
            Tools.PageNumbers -> R.drawable.ic_icons_tools_small_page_numbers_small
            Tools.PdfToExcel -> R.drawable.ic_icons_tools_small_pdf_to_excel_small
            Tools.PdfToImage -> R.drawable.ic_pdf_to_jpg_small
            Tools.PdfToPowerpoint -> R.drawable.ic_icons_tools_small_pdf_to_powerpoint
            Tools.PdfToWord -> R.drawable.ic_icons_tools_small_pdf_to_word_small
            Tools.PowerpointToPdf -> R.drawable.ic_icons_tools_small_powerpoint_to_pdf_small
            Tools.Protect -> R.drawable.ic_icons_tools_small_protect_pdf_small
            Tools.Rotate -> R.drawable.ic_icons_tools_small_rotate_pdf_small
            Tools.Sign -> R.drawable.ic_icons_tools_small_sign_pdf_small
            Tools.Split -> R.drawable.ic_icons_tools_small_split_pdf_small
            Tools.Unlock -> R.drawable.ic_icons_tools_small_unlock_pdf_small
            Tools.Watermark -> R.drawable.ic_icons_tools_small_watermark_small
            Tools.WordToPdf -> R.drawable.ic_icons_tools_small_word_to_pdf_small
            Tools.Ocr -> R.drawable.ic_icons_tools_ocr_small
            Tools.CompressImage -> R.drawable.ic_icons_small_compress_img
            Tools.ConvertToJpg -> R.drawable.ic_icons_tools_small_pdf_to_jpg_small
            Tools.ConvertFromJpg -> R.drawable.ic_icons_small_from_jpg
            Tools.ResizeImage -> R.drawable.ic_icons_small_resize_img
            Tools.RepairPdf -> R.drawable.ic_icons_tools_small_repair_small
            Tools.OcrPdf -> R.drawable.ic_icons_tools_ocr_pdf_small
            Tools.CreatePdf -> R.drawable.ic_tools_create_pdf_size_small
            Tools.CropPdf -> R.drawable.ic_icons_tools_small_crop_pdf_small
            Tools.PdfA -> R.drawable.ic_icons_tools_small_pdf_to_pdfa_small
        }
    }

    /**
     * Formats the app_version string with a fixed version literal as its argument, not a value
     * read from the installed package.
     */
    fun getVersion(context: Context): String {
        return context.getString(R.string.app_version, "4.3.0")
    }

    /**
     * Same value as the languageCode property.
     */
    fun getLanguageCode(): String {
        return Locale.getDefault().language
    }

    /**
     * Checks the runtime CAMERA permission for the context's app.
     */
    fun hasCameraPermissions(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The user's answer comes back to the activity's permission-result callback with this
     * requestCode.
     */
    fun requestCameraPermissions(activity: Activity, requestCode: Int) {
        ActivityCompat.requestPermissions(
            activity, arrayOf(Manifest.permission.CAMERA), requestCode
        )
    }

    /**
     * Only an AppStoreInstaller.AppGallery result opens that store; PlayStore, Apk and Unknown
     * installers all fall through to openPlayStore.
     */
    fun openStore(context: Context) {
        when (getAppStoreInstaller(getInstallerName(context))) {
            AppStoreInstaller.AppGallery -> {
                openAppGallery(context)
            }
            else -> {
                openPlayStore(context)
            }
        }
    }

    /**
     * Explicit intent limited by setPackage to the store package matched in getAppStoreInstaller,
     * run inside safeExecution.
     */
    private fun openAppGallery(context: Context) {
        safeExecution {
            val intent = Intent("com.huawei.appmarket.intent.action.guidecomment")
            intent.setPackage("com.huawei.appmarket")
            context.startActivity(intent)
        }
    }

    /**
     * API 30 and above reads InstallSourceInfo.installingPackageName; older versions use the
     * deprecated getInstallerPackageName. Both query the fixed package id literal, not
     * context.packageName, and can return null.
     */
    private fun getInstallerName(context: Context): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo("com.solsatro.www")
                .installingPackageName
        } else {
            context.packageManager.getInstallerPackageName("com.solsatro.www")
        }
    }

    /**
     * Tries the market: scheme first, which needs an app that handles it; if starting that
     * activity throws, it opens the web listing for the same id.
     */
    private fun openPlayStore(context: Context) {
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.solsatro.www")
                )
            )
        } catch (exception: Exception) {
            // Reached when the market: intent throws, e.g. ActivityNotFoundException when no
            // installed app handles that scheme.
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.solsatro.www")
                )

            )
        }
    }

    /**
     * Maps the installer package name to a store; null becomes Apk, and any other unmatched name
     * is kept inside Unknown.
     */
    private fun getAppStoreInstaller(installerName: String?): AppStoreInstaller {
        return when (installerName) {
            "com.huawei.appmarket" -> AppStoreInstaller.AppGallery
            "com.android.vending" -> AppStoreInstaller.PlayStore
            // null is matched before else, so Unknown only ever receives a non-null name.
            null -> AppStoreInstaller.Apk
            else -> AppStoreInstaller.Unknown(installerName)
        }
    }

    /**
     * Phones report MOBILE in any orientation; only tablets are split by orientation.
     */
    fun getDeviceType(context: Context): DeviceType {
        return if (isTablet(context)) {
            getDeviceTypeByOrientation(context)
        } else {
            DeviceType.MOBILE
        }
    }

    /**
     * Anything other than landscape, including portrait and undefined, counts as TABLET_VERTICAL.
     */
    private fun getDeviceTypeByOrientation(context: Context): DeviceType {
        val orientation = getOrientation(context)
        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DeviceType.TABLET_HORIZONTAL
        } else {
            DeviceType.TABLET_VERTICAL
        }
    }

    /**
     * Same dp-to-pixel conversion as toPx for any Number; fractional input is kept until the final
     * truncation, e.g. 1.5 dp at density 2 is 3 px.
     */
    fun Number.getToPx(): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics
        ).toInt()
    }

    /**
     * String id for each sort order's label; DefaultOrder has no label of its own and shows
     * R.string.unknown.
     */
    fun getResourceForOrderCriteria(orderCriteria: OrderCriteria): Int {
        return when (orderCriteria) {
            OrderCriteria.DefaultOrder -> R.string.unknown
            OrderCriteria.OrderByDate -> R.string.order_by_date
            OrderCriteria.OrderByName -> R.string.order_by_name
            OrderCriteria.OrderByNameZA -> R.string.order_by_name_z_a
            OrderCriteria.OrderByNewest -> R.string.order_by_date_newest
            OrderCriteria.OrderBySizeBigger -> R.string.order_by_size_desc
            OrderCriteria.OrderBySizeLower -> R.string.order_by_size_asc
        }
    }

    /**
     * Label per filter; exhaustive like the other mappings, so a new FileFilter needs a branch
     * here and in getDrawableResourceForFileFilter.
     */
    fun getResourceForFileFilter(fileFilter: FileFilter): Int {
        return when (fileFilter) {
            FileFilter.All -> R.string.file_filter_all
            FileFilter.Documents -> R.string.file_filter_documents
            FileFilter.Folders -> R.string.file_filter_folder
            FileFilter.Image -> R.string.file_filter_images
            FileFilter.PDF -> R.string.file_filter_pdf
        }
    }

    /**
     * DefaultOrder reuses the A-Z name icon, and both size orders share one icon, so those cases
     * look alike in the UI.
     */
    fun getDrawableResourceForOrderCriteria(orderCriteria: OrderCriteria): Int {
        return when (orderCriteria) {
            OrderCriteria.DefaultOrder -> BeatKitIcon.NameAZ.getResId()
            OrderCriteria.OrderByDate -> BeatKitIcon.Calendar01.getResId()
            OrderCriteria.OrderByName -> BeatKitIcon.NameAZ.getResId()
            OrderCriteria.OrderByNameZA -> BeatKitIcon.NameZA.getResId()
            OrderCriteria.OrderByNewest -> BeatKitIcon.Calendar02.getResId()
            OrderCriteria.OrderBySizeBigger -> BeatKitIcon.SwitchVertical02.getResId()
            OrderCriteria.OrderBySizeLower -> BeatKitIcon.SwitchVertical02.getResId()
        }
    }

    /**
     * Icon per filter from the BeatKitIcon set, covering the same cases as
     * getResourceForFileFilter.
     */
    fun getDrawableResourceForFileFilter(fileFilter: FileFilter): Int {
        return when (fileFilter) {
            FileFilter.All -> BeatKitIcon.Box.getResId()
            FileFilter.Documents -> BeatKitIcon.File05.getResId()
            FileFilter.Folders -> BeatKitIcon.Folder.getResId()
            FileFilter.Image -> BeatKitIcon.Image01.getResId()
            FileFilter.PDF -> BeatKitIcon.FilePdf.getResId()
        }
    }

}
