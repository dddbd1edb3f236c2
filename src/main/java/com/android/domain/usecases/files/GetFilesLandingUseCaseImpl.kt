/*
 * Builds the files landing as a list of sections. There is one section per type, in the order
 * given by LandingDefaultValues, and each is filled by the matching fetcher. The flow variant
 * first replays any landing held in FilesLandingMemoryProvider, then rebuilds, stores and emits
 * the fresh list, so collectors may see two emissions.
 */
package com.android.domain.usecases.files

import com.android.domain.defaultValues.LandingDefaultValues
import com.android.domain.models.Section
import com.android.domain.models.SectionType
import com.android.domain.utils.FilesLandingMemoryProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetFilesLandingUseCaseImpl(
    private val storageCategoriesFetcher: StorageCategoriesFetcher,
    private val cloudStorageFetcher: CloudStorageFetcher,
    private val binStorageFetcher: BinStorageFetcher
) : GetFilesLandingUseCase {

    override suspend fun executeWithFlow(
        addCloudStorage: Boolean?,
        addBinStorage: Boolean?
    ): Flow<List<Section>> = flow {
        // The cached result goes out first so a screen can show something before the fetchers
        // finish; with nothing stored, only the fresh list is emitted.
        FilesLandingMemoryProvider.getLanding()?.let {
            emit(it)
        }

        val sections = mutableListOf<Section>()
        // Both flags must be non-null; a null throws NullPointerException.
        LandingDefaultValues.getFileSectionOrder(addCloudStorage!!, addBinStorage!!).forEach { sectionType ->
            sections.add(getSection(sectionType))
        }
        FilesLandingMemoryProvider.storeLanding(sections)

        emit(sections)
    }

    override suspend fun execute(addCloudStorage: Boolean?, addBinStorage: Boolean?): List<Section> =
        mutableListOf<Section>().apply {
            // Unlike the flow variant, this neither reads nor updates the memory cache.
            LandingDefaultValues.getFileSectionOrder(addCloudStorage!!, addBinStorage!!).forEach { sectionType ->
                add(getSection(sectionType))
            }
        }

    private suspend fun getSection(type: SectionType): Section =
        when (type) {
            SectionType.STORAGE_CATEGORIES -> Section(
                type,
                storageCategoriesFetcher.getStorageCategories()
            )
            SectionType.CLOUD_STORAGE -> Section(
                type,
                cloudStorageFetcher.getCloudStorages()
            )
            SectionType.BIN_FILES -> Section(
                type,
                binStorageFetcher.getBinStorage()
            )
            else -> Section(
                type,
                emptyList()
            )
        }

}
