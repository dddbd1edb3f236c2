/*
 * Builds the home screen's section list from domain sections, keeping recent files, recently
 * opened, banners, recent tools and favorites and dropping the storage-related types. Recent files
 * are split into typed subsections, and the requested subsection is swapped for a non-empty one
 * when it has no files. Banners are delegated to the injected DomainToModelMapper, while recent
 * tool names are turned into Tool objects and mapped through a ToolUIModelMapperImpl created on
 * each call. Favorites pass their list through unchanged. Input order is kept in the output.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.common.models.Tool
import com.android.domain.models.BannerWithImage
import com.android.domain.models.RecentFiles
import com.android.domain.models.Section
import com.android.domain.models.SectionType
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.ui.model.RecentFilesUIModel
import com.android.ilovepdf.ui.model.SectionTypeModel
import com.android.ilovepdf.ui.model.SectionUIModel

/**
 * The injected mapper is used here only to convert banner lists.
 */
class HomeDomainToModelMapperImpl(
    private val fileMapper: DomainFileToModelMapper,
    private val mapper: DomainToModelMapper
) : HomeDomainToModelMapper {
    override fun mapHome(
        sections: List<Section>,
        recentSubsectionSelected: RecentFilesUIModel.Type
    ): List<SectionUIModel> {
        val sectionsList = mutableListOf<SectionUIModel>()
        sections.forEach { section ->
            when (section.sectionType) {
                SectionType.RECENT_FILES -> {
                    sectionsList.add(getRecentFilesSection(section, recentSubsectionSelected))
                }

                // The recently opened section is always emitted with an empty list, whatever
                // section.list holds.
                SectionType.RECENT_OPENED -> {
                    sectionsList.add(
                        SectionUIModel(
                            SectionTypeModel.RECENT_OPENED,
                            emptyList()
                        )
                    )
                }

                SectionType.BANNERS -> sectionsList.add(getBannerSection(section))
                SectionType.RECENT_TOOLS -> {
                    // Recent tools are left out entirely when the list is empty, whereas favorites
                    // and banners are added even when empty.
                    if (section.list.isNotEmpty()) sectionsList.add(getRecentTools(section))
                }

                // Favorites keep the domain list as is, so its element type reaches the UI
                // unconverted.
                SectionType.FAVORITES -> sectionsList.add(getFavorites(section))
                SectionType.CLOUD_STORAGE -> Unit
                SectionType.STORAGE_CATEGORIES -> Unit
                SectionType.BIN_FILES -> Unit
            }
        }
        return sectionsList.toList()
    }

    override fun getRecentFilesSection(
        section: Section,
        recentSubsectionSelected: RecentFilesUIModel.Type
    ): SectionUIModel {
        // Each RecentFiles entry becomes one RecentFilesUIModel with the same type and the same
        // file list, in input order.
        val recentFiles = mutableListOf<RecentFilesUIModel>()
        (section.list as List<RecentFiles>).forEach { item ->
            recentFiles.add(
                RecentFilesUIModel(
                    type = when (item.type) {
                        RecentFiles.Type.RECENT_FILES -> {
                            RecentFilesUIModel.Type.RECENT_FILES
                        }

                        RecentFiles.Type.RECENT_OPENED -> {
                            RecentFilesUIModel.Type.RECENT_OPENED
                        }

                        RecentFiles.Type.RECENT_PROCESSED -> {
                            RecentFilesUIModel.Type.RECENT_PROCESSED
                        }
                    },
                    list = item.list
                )
            )
        }

        // If selected section is empty, default to first non-empty section
        val selectedItem = recentFiles.find { it.type == recentSubsectionSelected }
        // When the requested type is absent, selectedItem is null and the comparison is false, so
        // the request is kept. Example: selected RECENT_OPENED with no files, entries
        // [RECENT_FILES: 0 files, RECENT_PROCESSED: 3 files], gives RECENT_PROCESSED; if every
        // entry is empty, RECENT_FILES is used.
        val finalSelection = if (selectedItem?.list?.isEmpty() == true) {
            recentFiles.find { it.list.isNotEmpty() }?.type ?: RecentFilesUIModel.Type.RECENT_FILES
        } else {
            recentSubsectionSelected
        }

        return SectionUIModel(
            sectionType = SectionTypeModel.RECENT_FILES,
            list = recentFiles,
            selectedSubSection = finalSelection
        )
    }

    private fun getBannerSection(section: Section): SectionUIModel {
        // The list is cast unchecked to banners, so a list of another element type fails only
        // inside mapBanners.
        val banners = mapper.mapBanners(section.list as List<BannerWithImage>)
        return SectionUIModel(SectionTypeModel.BANNERS, list = banners)
    }

    override fun getFavorites(section: Section): SectionUIModel {
        return SectionUIModel(
            sectionType = SectionTypeModel.FAVORITES,
            list = section.list
        )
    }

    override fun getRecentTools(section: Section): SectionUIModel {
        // Each recent tool name is wrapped as Tool(name, false) before mapping, and a fresh
        // ToolUIModelMapperImpl is created on every call.
        val toolMapper = ToolUIModelMapperImpl()
        val models = toolMapper.mapTools((section.list as List<String>).map { Tool(it, false) })
        return SectionUIModel(
            sectionType = SectionTypeModel.RECENT_TOOLS,
            list = models
        )
    }

    private fun mapTools(toolNames: List<String>): List<Tools> {
        return ToolsModelProvider.getToolsByInternalName(toolNames)
    }

}
