/*
 * Keeps an in-memory record of which file paths should show a "tool applied" badge, and maps each
 * tool to the badge's background color and label text. A path is registered with addToolBadge or
 * addToolBadgeForPDFCreation. canShowBadge and getToolBadgeInfo read that entry, and storeShown
 * removes it, so a badge appears until the caller reports it as shown. The color and text lookups
 * are pure resource mappings and share no state with the map.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools

import java.util.Date

object ToolBadgeUtil {
    /**
     * Keyed by file path, with at most one entry per path. Entries live only as long as this
     * object in the process and are never written to storage.
     */
    private val toolBadges: MutableMap<String, ToolBadgeInfo> = mutableMapOf()
    /**
     * Returns the badge background tinted with the tool's color. If the resource is not a
     * GradientDrawable, it is returned untinted. The result may be null because
     * ContextCompat.getDrawable can return null.
     */
    fun getBackgroundDrawable(context: Context, tools: Tools): Drawable? {
        val drawable = ContextCompat.getDrawable(context, R.drawable.tool_badge_drawable)
        if (drawable is GradientDrawable) {
            drawable.color = ColorStateList.valueOf(getColor(context, tools))
        }
        return drawable
    }

    /**
     * The when has no else branch, so each new Tools case must get a color here. Several tools
     * share one color; for example, all four image tools use i_love_img.
     */
    fun getColor(context: Context, tool: Tools): Int {
        val resId = when (tool) {
            Tools.Merge -> R.color.merge
            Tools.Split -> R.color.split
            Tools.Rotate -> R.color.rotate
            Tools.Organize -> R.color.organize
            Tools.Watermark -> R.color.watermark
            Tools.PageNumbers -> R.color.page_numbers
            Tools.ImageToPdf -> R.color.jpg_to_pdf
            Tools.WordToPdf -> R.color.word_to_pdf
            Tools.ExcelToPdf -> R.color.excel_to_pdf
            Tools.PowerpointToPdf -> R.color.pp_to_pdf
            Tools.Annotate -> R.color.edit_pdf
            Tools.Protect -> R.color.protect
            Tools.PdfToExcel -> R.color.pdf_to_excel
            Tools.PdfToImage -> R.color.pdf_to_jpg
            Tools.PdfToPowerpoint -> R.color.pdf_to_pp
            Tools.PdfToWord -> R.color.pdf_to_word
            Tools.Unlock -> R.color.unlock
            Tools.Compress -> R.color.compress
            Tools.Sign -> R.color.sign
            Tools.Ocr -> R.color.merge
            Tools.CompressImage -> R.color.i_love_img
            Tools.ConvertToJpg -> R.color.i_love_img
            Tools.ConvertFromJpg -> R.color.i_love_img
            Tools.ResizeImage -> R.color.i_love_img
            Tools.RepairPdf -> R.color.compress
            Tools.OcrPdf -> R.color.compress
            Tools.CreatePdf -> R.color.edit_pdf
            Tools.CropPdf -> R.color.edit_pdf
            Tools.PdfA -> R.color.protect
        }
        // The resource id is resolved to a packed ARGB Int against the given context's theme.
        return ContextCompat.getColor(context, resId)
    }

    /**
     * The first registration for a path wins. A second call with the same path, even for a
     * different tool, keeps the original timestamp and tool.
     */
    fun addToolBadge(path: String, tool: Tools) {
        if (!toolBadges.containsKey(path)) {
            // Date().time is milliseconds since the epoch at registration.
            toolBadges[path] = ToolBadgeInfo(false, Date().time, tool)
        }
    }

    /**
     * Creation badges carry no tool (null) and set isCreationBadge to true, so readers must handle
     * a null tool.
     */
    fun addToolBadgeForPDFCreation(path: String) {
        if (!toolBadges.containsKey(path)) {
            toolBadges[path] = ToolBadgeInfo(false, Date().time, null, true)
        }
    }

    /**
     * Presence alone decides visibility; the shown flag in the entry is not consulted.
     */
    fun canShowBadge(path: String): Boolean {
        return toolBadges.containsKey(path)
    }

    /**
     * Removing the entry makes canShowBadge false and getToolBadgeInfo null for this path until it
     * is registered again.
     */
    fun storeShown(path: String) {
        toolBadges.remove(path)
    }

    fun getToolBadgeInfo(path: String): ToolBadgeInfo? {
        return toolBadges[path]
    }

    /**
     * This exhaustive when also needs a branch for every Tools case. Unrelated tools share labels;
     * for example, PdfA and OcrPdf both read "pdf_converted".
     */
    fun getText(context: Context, tool: Tools): String {
        val id = when (tool) {
            is Tools.Merge -> R.string.merged
            is Tools.Split -> R.string.split_done
            is Tools.Rotate -> R.string.rotated
            is Tools.Organize -> R.string.organized
            is Tools.Ocr -> R.string.text_detected
            is Tools.Watermark -> R.string.watermarked
            is Tools.PageNumbers -> R.string.numbered
            is Tools.ImageToPdf,
            is Tools.ConvertFromJpg,
            is Tools.ConvertToJpg -> R.string.image_converted
            is Tools.ResizeImage -> R.string.image_resized
            is Tools.WordToPdf -> R.string.doc_converted
            is Tools.PdfToWord,
            is Tools.PdfToImage,
            is Tools.PdfToExcel,
            is Tools.PdfToPowerpoint,
            is Tools.PowerpointToPdf,
            is Tools.PdfA,
            is Tools.OcrPdf -> R.string.pdf_converted
            is Tools.ExcelToPdf -> R.string.xls_converted
            is Tools.Annotate -> R.string.annotated
            is Tools.Protect -> R.string.pdf_protected
            is Tools.Unlock -> R.string.unlocked
            is Tools.Compress,
            is Tools.CompressImage -> R.string.compressed
            is Tools.Sign -> R.string.signed
            is Tools.CreatePdf -> R.string.badge_pdf_created
            is Tools.CropPdf -> R.string.badge_pdf_cropped
            is Tools.RepairPdf -> R.string.pdf_repaired
        }
        return context.getString(id)
    }

    data class ToolBadgeInfo(
        var shown: Boolean? = false,
        val timestamp: Long,
        val tool: Tools?,
        val isCreationBadge: Boolean? = false
    )

    private const val TIME = 120
}
