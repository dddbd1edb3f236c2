/*
 * Builds the root file list from the landing sections returned by getFilesLandingUseCase.
 * Storage-category sections become File models for their paths, renamed with localized titles, and
 * cloud-storage sections become one CloudAccountModel per account. Items keep the order of their
 * sections and entries, and any other section type is skipped.
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.domain.models.CloudStorageSection
import com.android.domain.models.SectionType
import com.android.domain.models.StorageCategory
import com.android.domain.usecases.files.GetFilesLandingUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.ui.model.CloudAccountModel

class RootProviderImpl(private val context: Context, private val getFilesLandingUseCase: GetFilesLandingUseCase) : RootProvider {
    override suspend fun getRoot(addCloudStorage: Boolean): List<File> {
        // addCloudStorage is passed straight to the use case, so cloud entries appear only if it
        // returns a CLOUD_STORAGE section.
        val landingItems = getFilesLandingUseCase.execute(addCloudStorage)
        val listItems: MutableList<File> = mutableListOf()
        landingItems.forEach {
            when (it.sectionType) {
                SectionType.STORAGE_CATEGORIES -> {
                    // Relies on STORAGE_CATEGORIES sections holding StorageCategory items; the
                    // cast itself is unchecked.
                    val storageCategories = it.list as List<StorageCategory>
                    addStorageCategories(listItems, storageCategories)
                }

                SectionType.CLOUD_STORAGE -> {
                    val cloudCategories = it.list as List<CloudStorageSection>
                    addCloudAccounts(listItems, cloudCategories)
                }

                else -> Unit
            }
        }
        return listItems
    }

    private fun addStorageCategories(listToAdd: MutableList<File>, storageCategories: List<StorageCategory>) {
        storageCategories.forEach {
            val categoryTitle = when (it.type) {
                StorageCategory.Type.INTERNAL_STORAGE -> R.string.internal_storage
                StorageCategory.Type.DOWNLOADS -> R.string.downloads
                StorageCategory.Type.I_LOVE_PDF -> R.string.i_love_pdf_folder_shortcut
                StorageCategory.Type.PROCESSED_FILES -> R.string.processed
                StorageCategory.Type.SD_CARD -> R.string.sd_card
                StorageCategory.Type.BIN_STORAGE -> R.string.bin_title_name
            }
            // Whatever name the converter gives is overwritten with the localized category title.
            listToAdd.add(PathToFileModelConverter.convertPathToFileModel(it.path).apply { name = context.getString(categoryTitle) })
        }
    }

    private fun addCloudAccounts(listToAdd: MutableList<File>, cloudCategories: List<CloudStorageSection>) {
        cloudCategories.forEach {
            // Sections are flattened: each account of each section becomes one entry, in order.
            listToAdd.addAll(it.accounts.map { account -> CloudAccountModel(account.id, account.type, account.name, account.email, account.avatarUrl) })
        }
    }
}
