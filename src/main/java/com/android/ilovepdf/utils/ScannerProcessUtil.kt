/*
 * Holds process-wide state for one scanning session: the folder that collects the page images and
 * the page count used to name the next file. Call startProcess before the path getters, because
 * they dereference documentPath with !! and throw if it is null. finishProcess clears the state
 * again. Cancelling a page deletes its files and then removes the folder if it is left empty.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.FilterModel
import com.zalmerex.core.FilterType
import java.io.File
import java.util.Date

object ScannerProcessUtil {

    private var processing = false
    private var documentDateFormat = "dd_MM_yyyy_HHmmss"
    private var numberOfPages = 0
    var documentPath: String? = null
        private set

    var enabledFilters = arrayListOf(
        FilterType.NONE, FilterType.PHOTO,
        FilterType.COLOR,
        FilterType.BLACK_WHITE,
        FilterType.MONOCHROME
    )

    /**
     * A null pages argument counts as zero, so the next page is numbered 1. A null initialPath
     * builds a new timestamped folder path.
     */
    fun startProcess(initialPath: String? = null, pages: Int? = 0) {
        processing = true
        setupDocumentPath(initialPath)
        numberOfPages = pages ?: 0
    }

    private fun setupDocumentPath(initialPath: String?) {
        documentPath = initialPath ?: createDocumentPath()
    }

    /**
     * Only builds the path. Nothing is created on disk until createDocumentPathIfDoesNotExists
     * runs.
     */
    private fun createDocumentPath() =
        "document_${Date().toStringFormatted(documentDateFormat)}".let {
            File(PathUtils.getScannerOutputPath() + File.separator + it).absolutePath
        }

    /**
     * The initial file is always deleted and the final file only when one is given. Each deletion
     * rechecks whether the folder is now empty.
     */
    fun cancelPageProcess(initialPath: String, finalPath: String?) {
        deletePage(initialPath)
        if (finalPath != null) {
            deletePage(finalPath)
        }
    }

    private fun deletePage(path: String) {
        File(path).delete()
        deleteCurrentDocumentIfNecessary()
    }

    // Removes the document folder once its last page is gone
    private fun deleteCurrentDocumentIfNecessary() {
        documentPath?.let {
            File(it).apply {
                if (exists())
                    list()?.let {
                        if (it.isEmpty()) delete()
                    }
            }
        }
    }

    fun finishPageProcess() {}

    fun finishProcess() {
        processing = false
        documentPath = null
        numberOfPages = 0
    }

    /**
     * Differs from getPageFinalPath only by the leading dot. With numberOfPages = 2, this gives
     * ".Page 3.jpg" and getPageFinalPath gives "Page 3.jpg".
     */
    fun getPageDestinationPath(): String {
        return "${documentPath!!}${File.separator}.Page ${numberOfPages + 1}.jpg"
    }

    fun getPageFinalPath(): String {
        return "${documentPath!!}${File.separator}Page ${numberOfPages + 1}.jpg"
    }

    fun createDocumentPathIfDoesNotExists() {
        documentPath!!.let {
            if (!File(it).exists()) {
                File(it).mkdirs()
            }
        }
    }

    /**
     * A model is marked selected when its filter code equals the selected filter's code. The
     * output keeps the input order.
     */
    fun getFilterModels(list: List<Pair<FilterType, Bitmap>>, selected: FilterType): List<FilterModel> {
        val filterModels = mutableListOf<FilterModel>()
        list.forEach {
            filterModels.add(
                FilterModel(
                    getTitleResByFilter(it.first),
                    it.first,
                    it.first.code == selected.code,
                    it.second
                )
            )
        }
        return filterModels
    }

    private fun getTitleResByFilter(filter: FilterType): Int {
        return when (filter) {
            FilterType.NONE -> R.string.filter_none
            FilterType.BLACK_WHITE -> R.string.filter_black_white
            FilterType.PHOTO -> R.string.filter_photo
            FilterType.COLOR -> R.string.filter_color
            FilterType.MONOCHROME -> R.string.filter_monochrome
        }
    }

}
