/*
 * Maps each Tools subtype to the resource ID of the navigation graph that runs that tool. Most
 * tools have a graph of their own, while fifteen tools share direct_execution_nav_graph. The when
 * has no else branch, so a new Tools subtype needs a case here before the code compiles.
 */
package com.android.ilovepdf.ui.fragment.tools

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools

object ToolsNavComponentProvider {
    /**
     * Example: Tools.Merge goes through getMergeNavComponent and returns
     * R.navigation.merge_nav_graph. Tools.Sign falls into the shared group and returns
     * R.navigation.direct_execution_nav_graph.
     */
    fun getNavigationComponent(tools: Tools): Int {
        return when(tools){
            is Tools.Compress -> {
                getCompressNavComponent()
            }
            is Tools.Merge -> {
                getMergeNavComponent()
            }
            is Tools.ImageToPdf -> {
                R.navigation.image_pdf_nav_graph
            }
            is Tools.PdfToImage -> {
                R.navigation.pdf_image_nav_graph
            }
            is Tools.Watermark -> {
                R.navigation.watermark_nav_graph
            }
            is Tools.Rotate -> {
                R.navigation.rotate_nav_graph
            }
            is Tools.Unlock,
            is Tools.PdfToPowerpoint,
            is Tools.PdfToWord,
            is Tools.ExcelToPdf,
            is Tools.PowerpointToPdf,
            is Tools.Sign,
            is Tools.Annotate,
            is Tools.Organize,
            is Tools.Ocr,
            is Tools.CompressImage,
            is Tools.ConvertToJpg,
            is Tools.RepairPdf,
            is Tools.CreatePdf,
            is Tools.CropPdf,
            is Tools.WordToPdf-> {
                // Every tool listed in this group starts the same graph, so this mapping alone
                // does not tell them apart.
                R.navigation.direct_execution_nav_graph
            }
            is Tools.PdfToExcel -> {
                R.navigation.pdf_to_excel_nav_graph
            }
            is Tools.PageNumbers -> {
                R.navigation.page_numbers_nav_graph
            }
            is Tools.Split -> {
                R.navigation.split_nav_graph
            }
            is Tools.Protect -> {
                R.navigation.protect_nav_graph
            }
            is Tools.ConvertFromJpg -> {
                R.navigation.convert_from_jpg_nav_graph
            }
            is Tools.ResizeImage -> {
                R.navigation.resize_image_nav_graph
            }
            is Tools.OcrPdf -> {
                R.navigation.ocr_pdf_nav_graph
            }
            is Tools.PdfA -> {
                R.navigation.pdf_a_nav_graph
            }
        }
    }

    /**
     * Compress and Merge go through these helpers, yet each one only returns a fixed graph ID, the
     * same result an inline case would give.
     */
    private fun getCompressNavComponent(): Int {
        return R.navigation.compress_nav_graph
    }

    private fun getMergeNavComponent(): Int {
        return R.navigation.merge_nav_graph
    }
}
