/*
 * Renders one page of a local PDF file into a bitmap for Coil, and falls back to the
 * extension-based document icon whenever rendering cannot happen. fetch first makes sure the PDF
 * SDK is initialized and opens the document. It then sizes the bitmap from the request's pixel
 * size and the page's aspect ratio, and renders the source's page. calculateBitmapSize reads the
 * same data.page as the render call, so the page used for sizing matches the page that is drawn.
 */
package com.android.ilovepdf.ui.utils.file_fetcher

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Stable
import androidx.core.content.ContextCompat
import coil3.ImageLoader
import coil3.asImage
import coil3.decode.DataSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.ImageFetchResult
import coil3.request.Options
import coil3.size.Dimension
import com.android.ilovepdf.extensions.getDocIcon
import com.android.ilovepdf.ui.components.images.source.PdfFileSource
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.utils.Size

class PdfFileFetcher(
    private val context: Context,
    private val data: PdfFileSource,
    private val options: Options,
    private val pdfSdkInitializer: PdfSdkInitializer
) : Fetcher {
    override suspend fun fetch(): FetchResult {
        return try {
            val result = pdfSdkInitializer.ensureInitialized()

            if (result.isFailure) return getPlaceHolder()

            val uri = Uri.fromFile(data.file)
            val document = PdfDocumentLoader.openDocument(context, uri)

            // A dimension that is not a pixel value, such as an undefined size, is passed as 0,
            // which makes the ratio, and so the bitmap size, 0.
            val size = calculateBitmapSize(
                document,
                (options.size.width as? Dimension.Pixels)?.px ?: 0,
                (options.size.height as? Dimension.Pixels)?.px ?: 0
            )

            // Only the source's page is rendered. A null bitmap gives the placeholder.
            val bitmap = document.renderPageToBitmap(
                context,
                data.page,
                size.width.toInt(),
                size.height.toInt()
            )
                ?: return getPlaceHolder()

            val image = bitmap.asImage()

            ImageFetchResult(
                image = image,
                isSampled = false,
                dataSource = DataSource.DISK
            )
        } catch (e: LinkageError) {
            getPlaceHolder()
        } catch (e: Exception) {
            getPlaceHolder()
        }
    }

    private fun getPlaceHolder(): FetchResult {
        val drawable = requireNotNull(
            ContextCompat.getDrawable(
                options.context, data.file.extension.getDocIcon()
            )
        )

        return ImageFetchResult(
            image = drawable.asImage(),
            isSampled = false,
            dataSource = DataSource.MEMORY
        )
    }

    private fun calculateBitmapSize(
        document: PdfDocument,
        width: Int,
        height: Int
    ): Size {
        val pageSize = document.getPageSize(data.page)
        // The longer page side is scaled to the matching target side. A 600x800 portrait page with
        // target height 400 gives a ratio of 0.5 and a 300x400 bitmap. An 800x600 landscape page
        // with target width 400 gives 400x300.
        val ratio =
            if (pageSize.width > pageSize.height)
                width.toFloat() / pageSize.width
            else
                height.toFloat() / pageSize.height

        return Size(
            pageSize.width * ratio,
            pageSize.height * ratio
        )
    }

    @Stable
    class Factory(
        private val context: Context,
        private val pdfSdkInitializer: PdfSdkInitializer
    ) : Fetcher.Factory<PdfFileSource> {
        override fun create(
            data: PdfFileSource,
            options: Options,
            imageLoader: ImageLoader
        ): Fetcher {
            return PdfFileFetcher(
                context,
                data,
                options,
                pdfSdkInitializer
            )
        }
    }
}
