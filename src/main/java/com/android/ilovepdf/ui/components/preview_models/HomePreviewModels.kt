/*
 * Supplies fixed sample data for home screen previews: two FileItem entries and a recent-files
 * SectionUIModel built from them. The section holds three RecentFilesUIModel entries, one per
 * sub-section type, and each one points to the same filesList, so changing filesList changes every
 * sub-section at once.
 */
package com.android.ilovepdf.ui.components.preview_models

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileState
import com.android.ilovepdf.ui.model.RecentFilesUIModel
import com.android.ilovepdf.ui.model.SectionTypeModel
import com.android.ilovepdf.ui.model.SectionUIModel

object HomePreviewModels {

    /**
     * Both sample files share the pdf extension, size 465 and zero timestamps, with a default
     * FileState.
     */
    val filesList: List<FileItem> = listOf(
        FileItem(id = FileId(), null, name = "File.pdf", false, extension = "pdf", 0L, 0L, size = 465, 0,
            state = FileState(),
        ),
        FileItem(id = FileId(), null, name = "File 2.pdf", false, extension = "pdf", 0L, 0L, size = 465, 0,
            state = FileState(),
        )
    )

     /**
      * filesList sits above this property, so it is initialised before the section reads it. The
      * selected sub-section is RECENT_FILES, which is the first of the three entries.
      */
     val recentFilesSection: SectionUIModel = SectionUIModel(
        sectionType = SectionTypeModel.RECENT_FILES,
        list = listOf(
            RecentFilesUIModel(
                type = RecentFilesUIModel.Type.RECENT_FILES,
                list = filesList
            ),
            RecentFilesUIModel(
                type = RecentFilesUIModel.Type.RECENT_OPENED,
                list = filesList
            ),
            RecentFilesUIModel(
                type = RecentFilesUIModel.Type.RECENT_PROCESSED,
                list = filesList
            ),
        ),
        selectedSubSection = RecentFilesUIModel.Type.RECENT_FILES
    )
}
