/*
 * Builds fixed sample sections for previews of the files landing screen. One section lists storage
 * categories with counts, and the other lists cloud storage types, some with sample accounts.
 */
package com.android.ilovepdf.ui.utils.preview_objects

import com.android.common.models.CloudType
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudStorageTypeSection
import com.android.ilovepdf.ui.model.FilesLandingStorageCategory
import com.android.ilovepdf.ui.model.SectionTypeModel
import com.android.ilovepdf.ui.model.SectionUIModel

object FilesLandingPreviewObjects {

    /**
     * Dropbox and SharePoint use the default account list, while Drive gets two accounts and
     * OneDrive one. The preview can therefore show cloud types with different numbers of accounts.
     * Empty strings fill the remaining text fields of categories and accounts.
     */
    val sections =
        listOf(
            SectionUIModel(
                SectionTypeModel.STORAGE_CATEGORIES,
                listOf(
                    FilesLandingStorageCategory(FilesLandingStorageCategory.Type.INTERNAL_STORAGE, "", 25),
                    FilesLandingStorageCategory(FilesLandingStorageCategory.Type.DOWNLOADS, "", 18),
                    FilesLandingStorageCategory(FilesLandingStorageCategory.Type.PROCESSED_FILES, "", 5)
                )
            ),
            SectionUIModel(
                SectionTypeModel.CLOUD_STORAGE,
                listOf(
                    CloudStorageTypeSection(
                        cloudType = CloudType.Drive, accounts =listOf(
                            CloudAccountModel("",CloudType.Drive,"Sam Tester","sam.tester@mail.example",""),
                            CloudAccountModel("",CloudType.Drive,"Kim Preview","kim.preview@mail.example","")
                        )
                    ),
                    CloudStorageTypeSection(cloudType = CloudType.Dropbox),
                    CloudStorageTypeSection(cloudType = CloudType.OneDrive, accounts = listOf(CloudAccountModel("",CloudType.OneDrive,"Lee Demo","lee.demo@mail.example",""))),
                    CloudStorageTypeSection(cloudType = CloudType.SharePoint)
                )
            ),
        )
}
