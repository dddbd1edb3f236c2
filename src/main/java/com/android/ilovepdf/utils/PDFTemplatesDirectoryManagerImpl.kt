/*
 * Copies a fixed set of bundled PDF templates from raw resources into the templates directory and
 * builds the template list shown to the user. setupPDFTemplates fills the directory and records
 * whether the local user is premium; getTemplates calls it first, then pairs each remotely
 * configured template with a stored file. The premium flag is shared state written by
 * setupPDFTemplates and read while configuring templates, so setup has to run before any template
 * is configured.
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.remote_config.RemoteConfigManager
import com.android.ilovepdf.ui.model.PdfPageUIModel
import com.android.ilovepdf.ui.model.PdfPageUIModel.PDFTemplateUIModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.flow.first

class PDFTemplatesDirectoryManagerImpl(
    private val context: Context,
    private val remoteConfigManager: RemoteConfigManager,
    private val getLocalUserUseCase: GetLocalUserUseCase
) : PDFTemplatesDirectoryManager {

    /**
     * Written only by setupPDFTemplates; until then every template keeps its own premium value.
     */
    private var isPremiumUser = false

    /**
     * Setups the pdf templates directory with initial data
     */
    override suspend fun setupPDFTemplates() {

        // A missing user or a null premium value counts as non-premium.
        isPremiumUser = getLocalUserUseCase.execute().first()?.premium ?: false

        val newPDFTemplatesDirectory = PathUtils.getPDFTemplatesDirectory(context)

        // The copy is skipped only when the directory exists and holds exactly as many entries as
        // initialTemplates (25). With 24 entries, or an extra 26th file, every template is copied
        // again.
        if (newPDFTemplatesDirectory.exists() && newPDFTemplatesDirectory.list()?.size == initialTemplates.size) return

        setupDataDirectory(context, newPDFTemplatesDirectory)
    }

    private fun setupDataDirectory(context: Context, newDirectory: File) {
        // mkdir does not create missing parents, and it just returns false when the directory
        // already exists, so a re-copy over an existing directory still proceeds.
        newDirectory.mkdir()

        createData(context,newDirectory)
    }

    /**
     * FileOutputStream truncates any file already present, so a re-copy replaces every bundled
     * template with its raw resource contents.
     */
    private fun createData(context: Context, directory: File) {

        initialTemplates.map {
            // Copy file from raw to local storage
            context.resources.openRawResource(it.first).use { inputStream ->

                val file = File(directory, it.second)
                FileOutputStream(file).use { outputStream ->

                    val buffer = ByteArray(1024)
                    // Reads in 1024-byte chunks; a 2500-byte resource is written as 1024, 1024 and
                    // 452 bytes, and the loop stops when read returns -1.
                    var read: Int = inputStream.read(buffer)

                    while (read != -1) {
                        outputStream.write(buffer, 0, read)
                        read = inputStream.read(buffer)
                    }
                }
            }
        }
    }

    /**
     * File.list yields entry names relative to the directory, and an empty list when the directory
     * is missing or unreadable.
     */
    override suspend fun getTemplatePaths(): List<String> {
        val directory = PathUtils.getPDFTemplatesDirectory(context)

        return directory.list()?.toList() ?: listOf()
    }

    override suspend fun getTemplates(): List<PdfPageUIModel> {
        // Runs setup first so the directory is filled and isPremiumUser is set before templates
        // are matched and configured.
        setupPDFTemplates()

        // The blank page always comes first, even when no remote template matches a stored file.
        val configuredList = mutableListOf<PdfPageUIModel>(
            PdfPageUIModel.BlankPageUIModel(blankPageId = "blank_page")
        )
        val storedFiles =  PathUtils.getPDFTemplatesDirectory(context).listFiles()?.toList() ?: listOf()

        remoteConfigManager.getTemplates().forEach { template ->
            try {
                // A remote template without a stored file is dropped, and an exception for one
                // template skips only that template.
                getConfiguredTemplateOrNull(template, storedFiles)?.let {
                    configuredList += it
                } ?: return@forEach
            } catch (_: Exception) {}
        }

        return configuredList
    }


    /**
     * Matches a template to the stored file whose name equals its internalName and returns null
     * when none matches. Variants are configured with shouldMapVariants set to false, so only one
     * level is mapped and each variant ends up with an empty variants list.
     */
    private fun getConfiguredTemplateOrNull(
        template: PDFTemplateUIModel,
        storedFiles: List<File>,
        shouldMapVariants: Boolean = true
    ): PDFTemplateUIModel? {

        val storedPath = storedFiles.find { it.name == template.internalName }?.path ?: return null

        val configuredVariants = mutableListOf<PDFTemplateUIModel>()

        if (shouldMapVariants) {
            // A variant without a stored file is left out; the parent template is still returned.
            template.variants?.forEach { variant ->
                getConfiguredTemplateOrNull(variant, storedFiles, false)?.let {
                    configuredVariants += it
                }
            }
        }

        // Premium users see every template as non-premium; other users keep the template's own
        // isPremium value.
        return template.copy(
            storedPath = storedPath,
            premium = if (!isPremiumUser) template.isPremium else false,
            variants = configuredVariants
        )
    }


    companion object {
        /**
         * Initial raw files for templates
         */
        private val initialTemplates = listOf(
            R.raw.digital_notebook to "digital_notebook.pdf",
            R.raw.cv to "cv.pdf",
            R.raw.daily_planner to "daily_planner.pdf",
            R.raw.daily_planner_2 to "daily_planner_2.pdf",
            R.raw.invoice to "invoice.pdf",
            R.raw.invoice_2 to "invoice_2.pdf",
            R.raw.letter to "letter.pdf",
            R.raw.letter_2 to "letter_2.pdf",
            R.raw.meeting_notes_1 to "meeting_notes_1.pdf",
            R.raw.meeting_notes_2 to "meeting_notes_2.pdf",
            R.raw.meeting_notes_3 to "meeting_notes_3.pdf",
            R.raw.monthly_planner to "monthly_planner.pdf",
            R.raw.monthly_planner_2 to "monthly_planner_2.pdf",
            R.raw.musical_sheet to "musical_sheet.pdf",
            R.raw.notes_moon to "notes_moon.pdf",
            R.raw.notes_moon_1 to "notes_moon_1.pdf",
            R.raw.notes_moon_2 to "notes_moon_2.pdf",
            R.raw.stickers_colors to "stickers_colors.pdf",
            R.raw.stickers_colors_1 to "stickers_colors_1.pdf",
            R.raw.stickers_colors_2 to "stickers_colors_2.pdf",
            R.raw.stickers_colors_3 to "stickers_colors_3.pdf",
            R.raw.stickers_colors_4 to "stickers_colors_4.pdf",
            R.raw.stickers_colors_5 to "stickers_colors_5.pdf",
            R.raw.weekly_planner to "weekly_planner.pdf",
            R.raw.weekly_planner_2 to "weekly_planner_2.pdf",
        )
    }
}
