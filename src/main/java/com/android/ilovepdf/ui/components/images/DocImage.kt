/*
 * Draws a thumbnail for a file, folder or cloud item in Compose. DocImage sizes a bordered card
 * and adds a badge when the file state asks for one. BasicImage picks an ImageSource from the
 * folder flag, the cloud provider or the local extension. internalThumbnail then turns that source
 * into a request with CustomImageLoader and shows it with SubcomposeAsyncImage, falling back to
 * the extension's doc icon. For local PDFs, rememberPdfFileVersion re-reads the modification time
 * and size on every resume, so the source changes when the file does. The other private
 * composables draw directly with Coil or DocumentPreviewUtil.
 */
package com.android.ilovepdf.ui.components.images

import com.android.ilovepdf.utils.DocumentPreviewUtil
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.common.utils.isImage
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.getDocIcon
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.ui.components.badge.SimpleBadge
import com.android.ilovepdf.ui.components.images.source.CloudFileSource
import com.android.ilovepdf.ui.components.images.source.CustomImageLoader
import com.android.ilovepdf.ui.components.images.source.DropboxFileSource
import com.android.ilovepdf.ui.components.images.source.FolderSource
import com.android.ilovepdf.ui.components.images.source.ImageSource
import com.android.ilovepdf.ui.components.images.source.LocalFileSource
import com.android.ilovepdf.ui.components.images.source.OtherFileSource
import com.android.ilovepdf.ui.components.images.source.PdfFileSource
import com.android.ilovepdf.ui.components.images.source.RemoteUrlSource
import com.android.ilovepdf.ui.composition_local.LocalDocumentPreview
import com.android.ilovepdf.ui.composition_local.maybeSharedElement
import com.android.ilovepdf.utils.BitmapUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject

/**
 * The outer box fixes the slot to width by height and centres the card inside it. The inner box
 * wraps the card tightly, so the badge aligns to the card's own corner rather than to the slot.
 */
@Composable
fun DocImage(
    modifier: Modifier,
    file: FileItem,
    width: Dp,
    height: Dp
) {
    Box(
        modifier = modifier
            .background(Color.Transparent)
            .width(width)
            .height(height),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Card(
                modifier = Modifier
                    .wrapContentSize(),
                shape = RoundedCornerShape(4.dp),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 0.dp,
                ),
                border = BorderStroke(0.5.dp, colorResource(R.color.files_card_border))
            ) {
                // Only image files join a shared-element transition, keyed by providerFileId.
                // Every other type gets a plain Modifier.
                BasicImage(
                    modifier = if (file.isImage()) {
                        Modifier.maybeSharedElement(file.id.providerFileId)
                    } else {
                        Modifier
                    }, file = file, contentScale = ContentScale.Fit
                )
            }

            if (file.state.showBadge) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(2.dp, (-2).dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    SimpleBadge()
                }
            }
        }
    }
}

/**
 * The source is chosen on each composition from the file's fields. The caller's loading and error
 * slots are forwarded, and a doc-icon fallback replaces a missing error slot.
 */
@Composable
fun BasicImage(
    modifier: Modifier = Modifier,
    file: FileItem,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    thumbnailImageLoader: CustomImageLoader = koinInject(),
    loading: @Composable (() -> Unit)? = null,
    error: @Composable (((Throwable?) -> Unit))? = null
) {
    // Branch order matters: the folder test comes first, so a folder from any provider gets
    // FolderSource. A folder with no colorName gets the fixed purple hex.
    val correctedSource = when {
        file.isFolder -> {
            FolderSource(file.colorName ?: "#714CFE")
        }

        // A Google Drive item must carry both an accountKey and cloudFileInfo. If either is null,
        // the !! operator throws NullPointerException during composition.
        file.id.provider == FileProvider.GOOGLE_DRIVE -> {
            CloudFileSource(
                fileProvider = file.id.provider,
                account = file.id.accountKey!!,
                fileId = file.id.providerFileId,
                url = file.cloudFileInfo!!.thumbnail
            )
        }

        file.id.provider == FileProvider.DROPBOX -> {
            DropboxFileSource(
                fileId = file.id.providerFileId,
                accountKey = file.id.accountKey!!
            )
        }

        // OneDrive and SharePoint use only the thumbnail URL. A missing thumbnail does not throw
        // here, unlike the Google Drive branch.
        file.id.provider == FileProvider.ONE_DRIVE || file.id.provider == FileProvider.SHARE_POINT -> {
            RemoteUrlSource(
                url = file.cloudFileInfo?.thumbnail ?: ""
            )
        }

        else -> {
            // Every remaining provider is treated as local, with providerFileId used directly as a
            // filesystem path.
            val localFile = File(file.id.providerFileId)
            when {
                file.extension.isPdf() -> {
                    // This composable call sits inside a branch, so its remembered state and
                    // lifecycle observer exist only while the file resolves as a PDF. The version
                    // fields are passed into the source, so a rewritten file yields a different
                    // source value.
                    val fileVersion = rememberPdfFileVersion(localFile)
                    PdfFileSource(
                        file = localFile,
                        lastModified = fileVersion.lastModified,
                        fileSize = fileVersion.fileSize
                    )
                }
                file.isImage() -> {
                    LocalFileSource(
                        file = localFile
                    )
                }
                else -> {
                    OtherFileSource(
                        file = localFile
                    )
                }
            }
        }
    }

    // A caller-supplied error slot fully replaces the default icon. The default picks its drawable
    // from the file extension.
    val errorContent: @Composable (Throwable?) -> Unit =
        error ?: {
            ErrorThumbnail(
                drawableResource = file.extension.getDocIcon()
            )
        }

    internalThumbnail(
        source = correctedSource,
        modifier = modifier,
        contentDescription = contentDescription,
        contentScale = contentScale,
        loading = loading,
        error = errorContent
    )
}

/**
 * Returns the PDF's last-modified time and size, and keeps them current across pauses. The first
 * read happens synchronously during composition.
 */
@Composable
private fun rememberPdfFileVersion(file: File): PdfFileVersion {
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // The state is keyed on the absolute path. A different file therefore starts from a fresh read
    // instead of keeping the old file's values.
    var fileVersion by remember(file.absolutePath) {
        mutableStateOf(file.readPdfFileVersion())
    }

    // Re-keying on the lifecycle owner or path removes the old observer and registers a new one.
    DisposableEffect(lifecycleOwner, file.absolutePath) {
        // Re-read the file's modification data each time the lifecycle resumes
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // The read runs on the composition's coroutine scope, so it is cancelled when this
                // composable leaves. Assigning the state triggers recomposition with the new
                // values.
                coroutineScope.launch {
                    fileVersion = file.readPdfFileVersion()
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        // Removing the observer stops resume events from launching work for a disposed composable.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    return fileVersion
}

/**
 * java.io.File returns 0 for both lastModified and length when the file does not exist. A missing
 * PDF therefore reads as version (0, 0) rather than throwing.
 */
private fun File.readPdfFileVersion(): PdfFileVersion {
    return PdfFileVersion(
        lastModified = lastModified(),
        fileSize = length()
    )
}

@Composable
private fun internalThumbnail(
    source: ImageSource,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    loader: CustomImageLoader = koinInject(),
    loading: @Composable (() -> Unit)? = null,
    error: @Composable (Throwable?) -> Unit,
) {
    val context = LocalContext.current

    // The request is rebuilt only when the loader, the source or the context changes. Otherwise
    // the same request object is reused across recompositions.
    val imageRequest = remember(loader, source, context) {
        loader.buildRequest(context, source)
    }

    SubcomposeAsyncImage(
        model = imageRequest,
        contentDescription = contentDescription,
        imageLoader = loader.imageLoader,
        modifier = modifier,
        loading = { loading?.invoke() },
        error = { error(it.result.throwable) },
        contentScale = contentScale
    )
}

@Composable
private fun ErrorThumbnail(
    drawableResource: Int
) {
    // The icon fills the available space and scales to fit, with an empty content description.
    Image(
        painter = painterResource(id = drawableResource),
        contentDescription = "",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Fit
    )
}

@Composable
private fun ImageFile(
    modifier: Modifier,
    item: FileItem,
    width: Dp,
    height: Dp
) {
    val context = LocalContext.current

    val request = ImageRequest.Builder(context)
        .data(Uri.fromFile(File(item.id.providerFileId)).toString())
        .crossfade(true)
        .build()

    SubcomposeAsyncImage(
        model = request,
        contentDescription = "File image",
        modifier = modifier
            .size(width, height),
        contentScale = ContentScale.Crop,
    )
}

/**
 * Renders the first-page bitmap from DocumentPreviewUtil on the IO dispatcher. The doc-icon
 * placeholder is shown only once loading has finished without a bitmap.
 */
@Composable
private fun PdfThumbnail(
    modifier: Modifier,
    item: FileItem,
    width: Dp,
    height: Dp
) {
    var bitmap by remember { mutableStateOf<Bitmap?>(null) }
    var hasCompleted by remember { mutableStateOf(false) }

    // With no DocumentPreviewUtil provided in the composition, nothing is drawn. The remembered
    // state above was already created before this return.
    val preview = LocalDocumentPreview.current ?: return

    val density = LocalDensity.current
    // The load restarts only when providerFileId changes. The size is passed in pixels, for
    // example 100dp at density 2.75 becomes 275f.
    LaunchedEffect(item.id.providerFileId) {
        bitmap = withContext(Dispatchers.IO) {
            loadPdfThumbnail(preview, item, with(density) { width.toPx() }, with(density) { height.toPx() })
        }
        hasCompleted = true
    }

    val safeBitmap = bitmap
    if (safeBitmap != null) {
        Image(
            bitmap = safeBitmap.asImageBitmap(),
            contentDescription = "File image",
            modifier = modifier,
            contentScale = ContentScale.Fit
        )
    } else {
        // While the load is still running, bitmap is null and hasCompleted is false, so this shows
        // nothing at all rather than a placeholder.
        if (hasCompleted) {
            FilePlaceHolder(item, width, height)
        }
    }

}

@Composable
private fun FilePlaceHolder(
    item: FileItem,
    width: Dp,
    height: Dp
) {
    val context = LocalContext.current
    val drawable = ContextCompat.getDrawable(context, item.extension.getDocIcon())
    val bitmap = drawable?.let {
        // The icon is rasterised at five times the dp value, ignoring screen density. For example,
        // 60 by 80 dp gives a 300 by 400 bitmap, then scales to fit the slot.
        BitmapUtils.drawableToBitmap(drawable, width.value.toInt() * 5, height.value.toInt() * 5)
    }

    if (bitmap != null) {
        val requestBuilder = ImageRequest.Builder(context)
            .data(bitmap)
            .crossfade(true)
            .build()

        SubcomposeAsyncImage(
            model = requestBuilder,
            contentDescription = "Doc Thumbnail",
            modifier = Modifier
                .size(width, height),
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * Loads the text preview once, because LaunchedEffect is keyed on Unit. A later change of item
 * does not reload it, and the placeholder shows while loading or when the result is null.
 */
@Composable
private fun TxtFileThumbnail(
    item: FileItem,
    width: Dp,
    height: Dp
) {
    var bitmap by remember { mutableStateOf<Bitmap?>(null) }

    val preview = LocalDocumentPreview.current ?: return

    LaunchedEffect(Unit) {
        bitmap = withContext(Dispatchers.IO) {
            loadTxtThumbnail(preview, item)
        }
    }

    if (bitmap != null) {
        val context = LocalContext.current
        val request = ImageRequest.Builder(context)
            .data(bitmap)
            .crossfade(true)
            .build()

        SubcomposeAsyncImage(
            model = request,
            contentDescription = "TXT Thumbnail",
            modifier = Modifier
                .size(width, height),
            contentScale = ContentScale.Fit,
        )
    } else {
        FilePlaceHolder(item, width, height)
    }
}

/**
 * Renders the text preview of a local file; null when it has no local copy or rendering fails.
 */
private suspend fun loadTxtThumbnail(preview: DocumentPreviewUtil, item: FileItem): Bitmap? {
    // The path comes from localFileInfo, not providerFileId. Items without local info return null
    // before the preview is called.
    val path = item.localFileInfo?.path ?: return null
    return preview.getTxtDocumentPreview(path)
}
