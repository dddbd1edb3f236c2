/*
 * Builds the file landing screen's section list from domain sections, keeping only bin, storage
 * category and cloud storage sections and dropping the rest. Each kept section's raw list is cast
 * to its expected element type, then mapped item by item into UI models and wrapped in a
 * SectionUIModel tagged with the matching UI section type. Storage and bin sections share one
 * category mapper that converts each category type through a fixed enum-to-enum table. Cloud
 * sections map each storage type's accounts into account models. Input order is kept throughout.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.domain.models.CloudStorageSection
import com.android.domain.models.DomainCloudAccount
import com.android.domain.models.Section
import com.android.domain.models.SectionType
import com.android.domain.models.StorageCategory
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudStorageTypeSection
import com.android.ilovepdf.ui.model.FilesLandingStorageCategory
import com.android.ilovepdf.ui.model.SectionTypeModel
import com.android.ilovepdf.ui.model.SectionUIModel

class FilesLandingDomainToModelMapperImpl : FilesLandingDomainToModelMapper {
    override fun mapLanding(
        sections: List<Section>
    ): List<SectionUIModel> {
        val sectionsList = mutableListOf<SectionUIModel>()
        // Sections are visited in input order and each kept one adds exactly one entry, so the
        // output order matches the input's order of kept sections.
        sections.forEach { section ->
            when (section.sectionType) {
                SectionType.BIN_FILES -> {
                    // The cast checks only that the value is a List; an element of another type
                    // shows up as ClassCastException later, when mapStorageCategories reads it.
                    sectionsList.add(getBinStorageSection(section.list as List<StorageCategory>))
                }

                SectionType.STORAGE_CATEGORIES -> {
                    sectionsList.add(getStorageCategoriesSection(section.list as List<StorageCategory>))
                }

                SectionType.CLOUD_STORAGE -> {
                    sectionsList.add(getCloudStorageSection(section.list as List<CloudStorageSection>))
                }

                // These five types add nothing, so input such as [BANNERS, STORAGE_CATEGORIES,
                // RECENT_TOOLS] yields a single STORAGE_CATEGORIES section.
                SectionType.RECENT_FILES -> Unit
                SectionType.BANNERS -> Unit
                SectionType.FAVORITES -> Unit
                SectionType.RECENT_OPENED -> Unit
                SectionType.RECENT_TOOLS -> Unit
            }
        }
        // toList hands back a new read-only list, so callers never hold the mutable builder.
        return sectionsList.toList()
    }

    private fun getStorageCategoriesSection(categories: List<StorageCategory>): SectionUIModel {
        val storageCategories = mapStorageCategories(categories)
        return SectionUIModel(
            sectionType = SectionTypeModel.STORAGE_CATEGORIES,
            list = storageCategories
        )
    }

    /**
     * Bin entries are mapped exactly like storage categories; only the section tag differs,
     * BIN_STORAGE instead of STORAGE_CATEGORIES.
     */
    private fun getBinStorageSection(binCategory: List<StorageCategory>): SectionUIModel {
        val binStorageFiles = mapStorageCategories(binCategory)
        return SectionUIModel(
            sectionType = SectionTypeModel.BIN_STORAGE,
            list = binStorageFiles,
        )
    }

    /**
     * Each category becomes one FilesLandingStorageCategory with its type converted and its path
     * and numberOfFiles copied; an empty input gives an empty list.
     */
    private fun mapStorageCategories(categories: List<StorageCategory>): List<FilesLandingStorageCategory> {
        val storageCategories = mutableListOf<FilesLandingStorageCategory>()
        categories.forEach { item ->
            storageCategories.add(
                FilesLandingStorageCategory(
                    getStorageCategoryType(item.type),
                    item.path,
                    item.numberOfFiles
                )
            )
        }
        return storageCategories
    }

    /**
     * The when has no else branch, so adding a new StorageCategory.Type without a matching case
     * here stops the build.
     */
    private fun getStorageCategoryType(type: StorageCategory.Type) =
        when (type) {
            StorageCategory.Type.INTERNAL_STORAGE -> FilesLandingStorageCategory.Type.INTERNAL_STORAGE
            StorageCategory.Type.DOWNLOADS -> FilesLandingStorageCategory.Type.DOWNLOADS
            StorageCategory.Type.I_LOVE_PDF -> FilesLandingStorageCategory.Type.I_LOVE_PDF
            StorageCategory.Type.PROCESSED_FILES -> FilesLandingStorageCategory.Type.PROCESSED_FILES
            StorageCategory.Type.SD_CARD -> FilesLandingStorageCategory.Type.SD_CARD
            StorageCategory.Type.BIN_STORAGE -> FilesLandingStorageCategory.Type.BIN_STORAGE
        }

    private fun getCloudStorageSection(categories: List<CloudStorageSection>): SectionUIModel {
        val storageCategories = mapCloudTypeSection(categories)
        return SectionUIModel(
            sectionType = SectionTypeModel.CLOUD_STORAGE,
            list = storageCategories
        )
    }

    /**
     * Each cloud section keeps its cloudType and gets its own mapped accounts; a section with no
     * accounts still appears, with an empty account list.
     */
    private fun mapCloudTypeSection(categories: List<CloudStorageSection>): List<CloudStorageTypeSection> {
        val cloudCategories = mutableListOf<CloudStorageTypeSection>()
        categories.forEach { section ->
            cloudCategories.add(
                CloudStorageTypeSection(
                    section.cloudType,
                    mapAccounts(section.accounts)
                )
            )
        }
        return cloudCategories.toList()
    }

    /**
     * Arguments are passed by position, so their order (id, type, name, email, avatarUrl) must
     * match the CloudAccountModel constructor.
     */
    private fun mapAccounts(domainAccounts: List<DomainCloudAccount>): List<CloudAccountModel> {
        return domainAccounts.map {
            CloudAccountModel(
                it.id,
                it.type,
                it.name,
                it.email,
                it.avatarUrl

            )
        }
    }
}
