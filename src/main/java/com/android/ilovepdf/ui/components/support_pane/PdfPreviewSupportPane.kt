/*
 * Shows a PDF file inline once the PDF SDK is initialized, with a spinner while initialization
 * runs and an empty area if it fails. The initializer comes from the current Koin scope. Two state
 * flags are reset whenever the path changes, and an effect keyed on the same path starts
 * initialization only if the SDK was not already ready. A button row is drawn over the top of the
 * content: Close is always shown, and "Open in reader" appears only once the SDK is ready.
 */
package com.android.ilovepdf.ui.components.support_pane

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.ui.activity.PdfReaderActivity
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.configuration.activity.UserInterfaceViewMode
import com.pspdfkit.configuration.page.PageLayoutMode
import com.pspdfkit.configuration.page.PageScrollDirection
import com.pspdfkit.jetpack.compose.interactors.rememberDocumentState
import com.pspdfkit.jetpack.compose.views.DocumentView
import java.io.File
import org.koin.compose.currentKoinScope

/**
 * Top-level lambdas, so the same content instances are passed to the buttons on every
 * recomposition.
 */
private val openInReaderButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Open in reader")
}
private val closeButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Close")
}

/**
 * Preview pane that renders the PDF at [path] inline via [DocumentView] with the
 * settings menu and user interface hidden. Offers a close button and, once the PDF SDK
 * is ready, a button that opens the file in [PdfReaderActivity] in default mode.
 */
@Composable
fun PdfPreviewSupportPane(
    path: String,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on the scope, so the initializer is looked up once per scope and not again on each
    // recomposition.
    val sdkInitializer: PdfSdkInitializer = currentKoinScope().let { remember(it) { it.get() } }

    // The initial value is read synchronously, so an SDK that is already initialized renders the
    // document on the first frame and the effect below does nothing. Keying on path resets both
    // flags for a new file.
    var isPdfSdkReady by remember(path) { mutableStateOf(sdkInitializer.isInitialized()) }
    var initializationFailed by remember(path) { mutableStateOf(false) }

    // Restarts when path changes. After ensureInitialized returns, exactly one of the two flags is
    // true, because isSuccess and isFailure are opposites.
    LaunchedEffect(path) {
        if (!isPdfSdkReady) {
            val result = sdkInitializer.ensureInitialized()
            isPdfSdkReady = result.isSuccess
            initializationFailed = result.isFailure
        }
    }

    Scaffold {
        Box(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(Color.White),
            contentAlignment = Alignment.TopStart,
        ) {
            // Ready is checked first, so the failure branch applies only while the SDK is not
            // ready, and the spinner covers the remaining case where initialization is still
            // pending.
            when {
                isPdfSdkReady -> {
                    // Preview mode: settings menu and UI hidden, vertical single-page layout.
                    val configuration = remember(context) {
                        PdfActivityConfiguration.Builder(context)
                            .settingsMenuEnabled(false)
                            .setUserInterfaceViewMode(
                                UserInterfaceViewMode.USER_INTERFACE_VIEW_MODE_HIDDEN,
                            )
                            .scrollDirection(PageScrollDirection.VERTICAL)
                            .layoutMode(PageLayoutMode.SINGLE)
                            .build()
                    }

                    // The path is treated as a local filesystem path and turned into a file URI.
                    val documentUri = Uri.fromFile(File(path))
                    val documentState = rememberDocumentState(documentUri, configuration)
                    DocumentView(documentState = documentState)
                }

                // On failure the content area stays empty, leaving only the Close button usable.
                initializationFailed -> {
                }

                else -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
            }

            // This row is declared after the content in the same TopStart Box, so it is painted
            // over the top of the document. Arrangement.End pushes the buttons to the right edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.End,
            ) {
                Button(onClick = onClose, content = closeButtonContent)
                // This button is also hidden when initialization failed, because isPdfSdkReady
                // stays false in that case.
                if (isPdfSdkReady) {
                    Spacer(Modifier.size(12.dp))
                    // Opens the full reader for the same path, converted to a file model, and
                    // passes FilesExplorer as the origin.
                    Button(
                        onClick = {
                            PdfReaderActivity.openDefaultMode(
                                context,
                                PathToFileModelConverter.convertPathToFileModel(path),
                                AppFrom.FilesExplorer,
                            )
                        },
                        content = openInReaderButtonContent,
                    )
                }
            }
        }
    }
}
