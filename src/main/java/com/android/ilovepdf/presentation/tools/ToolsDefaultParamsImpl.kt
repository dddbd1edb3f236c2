/*
 * Builds the starting SDK parameter object for a chosen tool from the selected files.
 * getDefaultParams picks a builder by tool. The compress, image-to-PDF, watermark, page-number and
 * crop builders first read saved parameters from the store and copy their fields onto a fresh
 * object. The other builders use only the file paths and fixed settings. Each builder hands its
 * object and the file list to addCloudData, which copies cloud metadata onto the matching file
 * entries by path.
 */
package com.android.ilovepdf.presentation.tools

import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.crop.CropPdfParams
import com.android.ilovepdf.presentation.tools.ocr.OCRToolInternalParams
import com.android.ilovepdf.utils.StoreToolsParamsInterface
import com.solsatro.ilovepdfsdk.params.BasicParams
import com.solsatro.ilovepdfsdk.params.CompressParams
import com.solsatro.ilovepdfsdk.params.ConvertImageParams
import com.solsatro.ilovepdfsdk.params.ConvertImageTo
import com.solsatro.ilovepdfsdk.params.ImageToPdfParams
import com.solsatro.ilovepdfsdk.params.NumberPagesParams
import com.solsatro.ilovepdfsdk.params.Office
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.PdfToImageParams
import com.solsatro.ilovepdfsdk.params.PdfToOfficeParams
import com.solsatro.ilovepdfsdk.params.ProtectParams
import com.solsatro.ilovepdfsdk.params.ResizeImageParams
import com.solsatro.ilovepdfsdk.params.SplitParams
import com.solsatro.ilovepdfsdk.params.WatermarkParams

/**
 * The store is read only by the builders for tools that keep user settings; the rest never call
 * it.
 */
class ToolsDefaultParamsImpl(private val storeToolsParamsInterface: StoreToolsParamsInterface): ToolsDefaultParams {


    /**
     * Ocr and OcrPdf share one builder and differ only in mode. Tools not listed fall through to
     * BasicParams, so a new tool silently gets plain params until a branch is added here.
     */
    override suspend fun getDefaultParams(tool: Tools, paths: List<FileModel>): Params = when {
        tool == Tools.Compress -> getCompressParams(tool, paths)
        tool == Tools.Ocr -> getOCRInternalParams(paths, OCRToolInternalParams.OCRMode.EXTRACT_TEXT)
        tool == Tools.OcrPdf -> getOCRInternalParams(paths, OCRToolInternalParams.OCRMode.GENERATE_PDF)
        tool == Tools.ImageToPdf -> getImageToPdfParams(tool, paths)
        tool == Tools.PdfToImage -> getPdfToImageParams(paths)
        tool == Tools.Watermark -> getWatermarkParams(tool, paths)
        tool == Tools.PageNumbers -> getPageNumbersParams(tool, paths)
        tool == Tools.Split -> getSplitParams(paths)
        tool == Tools.Protect -> getProtectParams(paths)
        tool == Tools.CropPdf -> getCropPdfParams(tool, paths)
        tool == Tools.PdfToExcel -> getPdfToOffice(Office.EXCEL, paths)
        tool == Tools.PdfToPowerpoint -> getPdfToOffice(Office.POWER_POINT, paths)
        tool == Tools.PdfToWord -> getPdfToOffice(Office.WORD, paths)
        tool == Tools.ConvertToJpg -> getConvertToJpgParams(paths)
        tool == Tools.ConvertFromJpg -> getConvertFromJpgParams(paths)
        tool == Tools.ResizeImage -> getResizeParams(paths)
        else -> getBasicParams(paths)
    }

    private suspend fun getCompressParams(tool: Tools, paths: List<FileModel>): CompressParams {
        // The nullable cast lets a missing stored value become null, so every field falls back. A
        // stored object of another type throws ClassCastException instead of being ignored.
        val params = storeToolsParamsInterface.getToolParams(tool) as CompressParams?
        val compressParams = CompressParams(filePaths = paths.map { it.path }).apply {
            // No fallback here, so compressionLevel is null when nothing is stored.
            compressionLevel = params?.compressionLevel
        }
        addCloudData(paths, compressParams)
        return compressParams
    }


    private suspend fun getImageToPdfParams(tool: Tools, paths: List<FileModel>): ImageToPdfParams {
        val params = storeToolsParamsInterface.getToolParams(tool) as ImageToPdfParams?
        val imageToPdfParams = ImageToPdfParams(filePaths = paths.map { it.path }).apply {
            orientation = params?.orientation
            pageSize = params?.pageSize
            // The elvis keeps the constructor's own default when nothing is stored. Orientation
            // and pageSize have no elvis, so they become null in that case.
            margin = params?.margin ?: margin
            mergeAfter = params?.mergeAfter ?: mergeAfter
        }
        addCloudData(paths, imageToPdfParams)
        return imageToPdfParams
    }

    private suspend fun getWatermarkParams(tool: Tools, paths: List<FileModel>): WatermarkParams {
        val params = storeToolsParamsInterface.getToolParams(tool) as WatermarkParams?
        val watermarkParams = WatermarkParams(filePaths = paths.map { it.path }).apply {
            text = params?.text
            fontFamily = params?.fontFamily
            // Fields with an elvis keep the constructor default when nothing is stored. The
            // others, such as text, fontFamily and layer, are overwritten with null.
            fontSize = params?.fontSize ?: fontSize
            fontStyle = params?.fontStyle
            fontColor = params?.fontColor ?: fontColor
            verticalPosition = params?.verticalPosition
            horizontalPosition = params?.horizontalPosition
            verticalAdjustment = params?.verticalAdjustment ?: verticalAdjustment
            horizontalAlignment = params?.horizontalAlignment ?: horizontalAlignment
            layer = params?.layer
            transparency = params?.transparency ?: transparency
            rotation = params?.rotation ?: rotation
            mosaic = params?.mosaic ?: mosaic
        }
        addCloudData(paths, watermarkParams)
        return watermarkParams
    }

    private suspend fun getPageNumbersParams(tool: Tools, paths: List<FileModel>): NumberPagesParams {
        val params = storeToolsParamsInterface.getToolParams(tool) as NumberPagesParams?
        val numberPagesParams = NumberPagesParams(filePaths = paths.map { it.path }).apply {
            // Unlike watermark, text here falls back to the constructor's value rather than
            // becoming null.
            text = params?.text ?: text
            fontFamily = params?.fontFamily
            fontSize = params?.fontSize ?: fontSize
            fontStyle = params?.fontStyle
            fontColor = params?.fontColor ?: fontColor
            verticalPosition = params?.verticalPosition
            horizontalPosition = params?.horizontalPosition
            verticalAdjustment = params?.verticalAdjustment ?: verticalAdjustment
            horizontalAlignment = params?.horizontalAlignment ?: horizontalAlignment
            pageMode = params?.pageMode
            firstIsCover = params?.firstIsCover ?: firstIsCover
        }
        addCloudData(paths, numberPagesParams)
        return numberPagesParams
    }


    private fun getPdfToImageParams(paths: List<FileModel>) = PdfToImageParams(filePaths = paths.map {it.path}).apply {
        addCloudData(paths, this)
    }

    /**
     * No caller in this class passes languages, so OCR params always start with an empty language
     * list.
     */
    private fun getOCRInternalParams(paths: List<FileModel>, mode: OCRToolInternalParams.OCRMode, languages: List<String> = emptyList()) = OCRToolInternalParams(mode, languages, filePaths = paths.map { it.path }).apply {
        addCloudData(paths, this)
    }

    private fun getSplitParams(paths: List<FileModel>) = SplitParams(filePaths = paths.map {it.path}).apply {
        addCloudData(paths, this)
    }

    private fun getProtectParams(paths: List<FileModel>) = ProtectParams(filePaths = paths.map {it.path}).apply {
        addCloudData(paths, this)
    }

    private fun getConvertToJpgParams(paths: List<FileModel>) = ConvertImageParams(filePaths = paths.map {it.path}).apply {
        addCloudData(paths, this)
        // addCloudData touches only the file entries, so setting convertTo after it does not
        // change the result.
        convertTo = ConvertImageTo.JPG
    }

    private fun getConvertFromJpgParams(paths: List<FileModel>) = ConvertImageParams(filePaths = paths.map {it.path}).apply {
        addCloudData(paths, this)
        // ConvertFromJpg targets PNG, not JPG.
        convertTo = ConvertImageTo.PNG
    }

    private fun getResizeParams(paths: List<FileModel>) = ResizeImageParams(filePaths = paths.map {it.path}).apply {
        addCloudData(paths, this)
    }

    private fun getPdfToOcrParams(paths: List<FileModel>) = getPdfToOffice(
        Office.PDF, paths).apply {
        // Reassigns the same Office.PDF value already set by getPdfToOffice.
        convertTo = Office.PDF
    }

    /**
     * Matching is by exact path string, and the first FileModel with that path wins when paths
     * repeat. A file entry with no match gets cloudFileData set to null, overwriting any earlier
     * value. For example, with FileModels a (no cloud data) and b (cloud data X), entry a gets
     * null and b gets X. If params.files is null, nothing happens.
     */
    private fun addCloudData(fileModels: List<FileModel>, params: Params) {
        params.files?.forEach { file ->
            file.cloudFileData = fileModels.firstOrNull { it.path == file.path }?.cloudFileData
        }
    }

    private fun getPdfToOffice(convertTo: Office, paths: List<FileModel>) = PdfToOfficeParams(filePaths = paths.map {it.path}).apply {
        // Assigned before addCloudData; the two steps touch different fields.
        this.convertTo = convertTo
        addCloudData(paths, this)
    }

    private suspend fun getCropPdfParams(tool: Tools, paths: List<FileModel>): CropPdfParams {
        // The safe cast yields null on a type mismatch, unlike the plain casts above, so a wrong
        // stored type gives an empty pageCrops map rather than a crash.
        val params = storeToolsParamsInterface.getToolParams(tool) as? CropPdfParams
        return CropPdfParams(
            filePaths = paths.map { it.path },
            pageCrops = params?.pageCrops ?: emptyMap()
        ).also { addCloudData(paths, it) }
    }

    /**
     * Fallback for any tool without its own branch. It carries only the paths and cloud data.
     */
    private fun getBasicParams(paths: List<FileModel>) = BasicParams(paths.map { path -> path.path }).apply {
        addCloudData(paths, this)
    }


}
