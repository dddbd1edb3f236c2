/*
 * Turns each one-shot crop view model action into a screen side effect. Cancelled closes the
 * screen, and Completed either returns a result to the reader or opens the output in the reader.
 * ShareReady shares the output file, and PremiumRequired opens the premium screen. Only Completed
 * reads the opening mode and the current document password.
 */
package com.android.ilovepdf.ui.screens.tool

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.State
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.findActivity
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.ui.activity.PdfReaderActivity
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.android.ilovepdf.utils.ShareUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlin.collections.listOf

internal class CropPdfScreenActionCollector(
    private val closeScreen: () -> Unit,
    private val openedFromReader: Boolean,
    private val context: Context,
    private val currentDocumentPassword: State<String>,
) : FlowCollector<CropPdfViewModel.Action> {
    override suspend fun emit(value: CropPdfViewModel.Action) {
        val action = value
        when (action) {
            CropPdfViewModel.Action.Cancelled -> closeScreen()

            is CropPdfViewModel.Action.Completed -> {
                // When the screen was opened from the reader, the host activity gets RESULT_OK. If
                // findActivity returns null, no result is set, but the screen still closes.
                if (openedFromReader) {
                    context.findActivity()?.setResult(Activity.RESULT_OK)
                    closeScreen()
                } else {
                    // Otherwise the output path becomes a file model that carries the current
                    // document password, so the reader opens the cropped file with that password.
                    val fileModel = PathToFileModelConverter
                        .convertPathToFileModel(action.outputPath)
                        .apply {
                            password = currentDocumentPassword.value
                        }
                    PdfReaderActivity.openReader(context, fileModel)
                    closeScreen()
                }
            }

            is CropPdfViewModel.Action.ShareReady -> {
                // Only the single prepared output file is passed to the share call.
                ShareUtils.sendFiles(context, listOf(action.filePath))
            }

            is CropPdfViewModel.Action.PremiumRequired -> {
                // The crop configuration source is passed as the origin of the premium screen.
                context.launchPremiumABTestActivity(
                    PremiumFrom.CROP_PDF_CONFIGURATION,
                    false,
                    true,
                )
            }
        }
    }
}
