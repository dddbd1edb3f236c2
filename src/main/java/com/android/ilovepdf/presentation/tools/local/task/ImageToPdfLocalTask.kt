/*
 * Converts a list of image files into PDFs on the device, one page per image, and reports
 * progress, output paths, completion or failure through a Flow of TaskResult. executeTask drives
 * the work: for each image it decodes a bitmap (falling back to a TIFF decoder), rotates it, sizes
 * a page from the chosen page size, orientation and margin, centres the image on that page and
 * hands a one-page PdfProcessorTask to startTask. When mergeAfter is true, those per-image PDFs
 * get timestamp names, are joined into one document and are then deleted. The page-layout helpers
 * read currentParams, so they depend on executeTask storing the params first.
 */
package com.android.ilovepdf.presentation.tools.local.task

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri

import com.android.data.utils.FileNameUtil
import com.android.domain.usecases.DeleteFilesUseCase
import com.android.ilovepdf.extensions.safeOffer
import com.android.ilovepdf.presentation.tools.Tools
import com.solsatro.ilovepdfsdk.domain.utils.FileUtils
import com.solsatro.ilovepdfsdk.params.File
import com.solsatro.ilovepdfsdk.params.ImageToPdfParams
import com.solsatro.ilovepdfsdk.params.Orientation
import com.solsatro.ilovepdfsdk.params.PageSize
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.pspdfkit.document.processor.NewPage
import com.pspdfkit.document.processor.PageImage
import com.pspdfkit.document.processor.PdfProcessorTask
import com.pspdfkit.utils.Size

import java.io.FileOutputStream
import java.util.Date

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

import org.beyka.tiffbitmapfactory.TiffBitmapFactory

/**
 * Builds on LocalTask, whose startTask, getDocuments, setupSingleFile, setupMultipleFilesOutput
 * and getRealProgress it calls; deleteFilesUseCase is used only to remove the one-page files made
 * for a merge.
 */
class ImageToPdfLocalTask(
    context: Context,
    fileNameUtil: FileNameUtil,
    private val deleteFilesUseCase: DeleteFilesUseCase
) :
    LocalTask(context, fileNameUtil) {
    /**
     * Set at the start of each executeTask call and read by getPageSize, setupPageOrientation and
     * getImageRectSize; reading it before executeTask has run throws, and a later call replaces
     * the params for this instance.
     */
    private lateinit var currentParams: ImageToPdfParams

    override val type = Tools.ImageToPdf

    /**
     * Emits PROCESSING first, then progress and paths, and ends with TaskFinished or Error once a
     * callback closes the channel.
     */
    override suspend fun executeTask(params: Params): Flow<TaskResult> = callbackFlow {
        currentParams = params as ImageToPdfParams
        channel.safeOffer(TaskResult.TaskStatus(Status.PROCESSING))

        val filesToProcess = currentParams.files!!
        val filesToProcessSize = filesToProcess.size
        val shouldMerge = currentParams.mergeAfter == true
        // Merging adds one progress slot after the images: with 3 images and merge the count is 4,
        // and the merge step reports its progress at index 3.
        val totalProcessCount = filesToProcessSize + (if (shouldMerge) 1 else 0)
        // Filled by resultPath in processing order; the merge takes its pages from this list in
        // that order, and the cleanup deletes these files.
        val downloadedFilesPath = mutableListOf<String>()
        // Set by the merge task's resultPath so that, on completion, deletion targets the folder
        // holding the merged file.
        var currentMergedFilePath = ""
        // Checked at the top of each loop turn and before the merge, so after any failure no
        // further pages are built and no merge starts.
        var failed = false
        // A failed file ends the task: under merge, the one-page files made so far are deleted.
        fun fail(cause: Exception) {
            failed = true
            // Without merge, the files already made were reported as DownloadedPath and are kept;
            // with merge, the folder passed is the one holding the first one-page file.
            if (shouldMerge) deleteFilesAfterMerge(downloadedFilesPath.firstOrNull() ?: "", downloadedFilesPath)
            channel.safeOffer(TaskResult.Error(cause))
            channel.close()
        }

        // Under merge only the merged document is output, so the single-file setup is chosen even
        // for many images.
        setupOutput(if (shouldMerge) 1 else filesToProcessSize)

        filesToProcess.forEachIndexed { index, file ->
            if (failed) return@forEachIndexed
            // A null rotate or an undecodable image is caught below and reported through fail.
            val currentFileToProcess = Uri.fromFile(java.io.File(file.path!!))
            val pdfProcessorTask = try {
                getImageToPdfTaskToProcess(currentFileToProcess, file.rotate!!)
            } catch (e: Exception) {
                fail(e)
                return@forEachIndexed
            }
            val processFileName = getOutputFileName(params, file, shouldMerge)

            startTask(
                task = pdfProcessorTask,
                nameOfFile = processFileName,
                downloadPath = params.downloadPath,
                onComplete = {
                    if (index + 1 >= filesToProcessSize && !shouldMerge) {
                        channel.safeOffer(TaskResult.TaskFinished)
                        channel.close()
                    }
                },
                onError = { cause -> fail(cause) },
                onProgress = { progress ->
                    val realProgress = getRealProgress(progress, index, totalProcessCount)
                    channel.safeOffer(TaskResult.TaskProgress(realProgress))
                },
                resultPath = { path ->
                    downloadedFilesPath.add(path)
                    if (!shouldMerge) {
                        channel.safeOffer(TaskResult.DownloadedPath(path))
                    }
                }
            )
        }

        if (shouldMerge && !failed) {
            // Without outputFilename the merged file is named after the first one-page file, whose
            // name is a timestamp from getOutputFileName.
            val processFileName = if (params.outputFilename == null) {
                FileUtils.getFileName(downloadedFilesPath[0])
            } else {
                "${params.outputFilename}.pdf"
            }
            val pdfProcessorMergeTask = getMergeTaskToProcess(downloadedFilesPath)

            startTask(
                task = pdfProcessorMergeTask,
                nameOfFile = processFileName,
                downloadPath = params.downloadPath,
                onComplete = {
                    deleteFilesAfterMerge(currentMergedFilePath, downloadedFilesPath)
                    channel.safeOffer(TaskResult.TaskFinished)
                    channel.close()
                },
                onError = { cause ->
                    channel.safeOffer(TaskResult.Error(cause))
                    channel.close()
                },
                onProgress = { progress ->
                    val realProgress = getRealProgress(progress, totalProcessCount - 1, totalProcessCount)
                    channel.safeOffer(TaskResult.TaskProgress(realProgress))
                },
                resultPath = { path ->
                    currentMergedFilePath = path
                    channel.safeOffer(TaskResult.DownloadedPath(path))
                }
            )
        }

        // Suspends until a callback closes the channel; callbackFlow throws if its block returns
        // without this.
        awaitClose()
    }

    /**
     * Under merge each page file gets a millisecond-timestamp name; otherwise photo.jpg becomes
     * photo.pdf unless outputFilename is given.
     */
    private fun getOutputFileName(params: Params, file: File, shouldMerge: Boolean): String {
        return if (shouldMerge) {
            "${Date().time}.pdf"
        } else if (params.outputFilename == null) {
            "${FileUtils.getFileNameWithoutExtension(file.path!!)}.pdf"
        } else {
            "${params.outputFilename}.pdf"
        }
    }

    private fun setupOutput(outputSize: Int) {
        if (outputSize > 1) {
            setupMultipleFilesOutput()
        } else {
            setupSingleFile()
        }
    }

    private fun getImageToPdfTaskToProcess(imageUri: Uri, rotation: Int): PdfProcessorTask {
        // An image that cannot be opened or decoded throws, so the caller reports an error.
        val bitmap = decodeImageUri(context, imageUri)
            ?: throw IllegalStateException("Can't decode the image: $imageUri")
        // Rotation comes before sizing, so a 1000x2000 image turned 90 degrees is laid out as
        // 2000x1000.
        val rotatedBitmap = getRotatedBitmap(bitmap, rotation)

        val imageHeight = rotatedBitmap.height
        val imageWidth = rotatedBitmap.width

        val pageSize = getPageSize(imageWidth, imageHeight)
        val imageRectSize = getImageRectSize(pageSize, imageWidth, imageHeight)
        val newPage = NewPage.emptyPage(pageSize)
            .withPageItem(
                getPageImage(
                    rotatedBitmap,
                    imageUri,
                    imageRectSize.first,
                    imageRectSize.second,
                    pageSize
                )
            )
            .build()
        return PdfProcessorTask.newPage(newPage)
    }

    /**
     * Tries BitmapFactory first; if the stream opens but decoding yields null, the content is
     * copied to a temp file for TiffBitmapFactory. An exception in the first step returns null
     * with no TIFF attempt, and an exception in the TIFF step also yields null.
     */
    fun decodeImageUri(context: Context, imageUri: Uri): Bitmap? {
        val contentResolver = context.contentResolver

        // 1. Trying decode with a native decoder
        try {
            contentResolver.openInputStream(imageUri)?.use {
                BitmapFactory.decodeStream(it)?.let { bitmap -> return bitmap }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        // 2. Fallback para TIFF
        try {
            val tempFile = copyUriToTempFile(context, imageUri)
            try {
                return TiffBitmapFactory.decodeFile(tempFile, TiffBitmapFactory.Options())
            } finally {
                // The temp copy is deleted whether or not TIFF decoding succeeds.
                tempFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
    private fun copyUriToTempFile(context: Context, uri: Uri): java.io.File {
        // Gives .tif only when the URI string ends in .tif, ignoring case; any other URI, .tiff or
        // not, gets .tiff.
        val ext = if (uri.toString().lowercase().endsWith(".tif")) ".tif" else ".tiff"
        val tempFile = java.io.File.createTempFile("image_", ext, context.cacheDir)
        context.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(tempFile).use { output ->
                input.copyTo(output)
            }
        } ?: throw IllegalStateException("Can't open the uri: $uri")
        return tempFile
    }


    private fun getRotatedBitmap(bitmap: Bitmap, rotation: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        // Angles other than multiples of 90 enlarge the result to the rotated bounding box;
        // filtering smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun getPageSize(imageWidth: Int, imageHeight: Int): com.pspdfkit.utils.Size {
        val pageSize = when (currentParams.pageSize!!) {
            PageSize.A4 -> NewPage.PAGE_SIZE_A4
            PageSize.LETTER -> NewPage.PAGE_SIZE_US_LETTER
            PageSize.FIT -> getFitPageSize(imageWidth, imageHeight)
        }

        // FIT pages already follow the image's shape, so only A4 and Letter are turned to the
        // requested orientation.
        return if (currentParams.pageSize == PageSize.FIT) pageSize else setupPageOrientation(
            pageSize
        )
    }

    private fun getFitPageSize(imageWidth: Int, imageHeight: Int): Size {
        return if (imageWidth <= imageHeight) {
            val width = NewPage.PAGE_SIZE_A4.width
            // Scales by A4 width over image width: taking A4 as 595 by 842 points, a 1000x2000
            // image gives 0.595 and a page of 595x1190.
            val height = imageHeight * (width / imageWidth)
            Size(width, height)
        } else {
            val height = NewPage.PAGE_SIZE_A4.height
            // Here width holds the page height, since Size takes width first: a 2000x1000 image
            // gives 1000*842/2000 = 421, a page 842 wide and 421 high.
            val width = (imageHeight * height) / imageWidth
            Size(height, width)
        }
    }

    private fun setupPageOrientation(pageSize: Size): Size {
        return when (currentParams.orientation!!) {
            Orientation.PORTRAIT -> {
                pageSize.toPortrait()
            }

            Orientation.LANDSCAPE -> {
                pageSize.toLandscape()
            }
        }
    }

    private fun getImageRectSize(pageSize: Size, imageWidth: Int, imageHeight: Int): Pair<Float, Float> {
        // The margin is taken off every side: a 595x842 page with margin 20 leaves a 555x802 box.
        var width = (pageSize.width - (currentParams.margin!! * 2))
        var height = (pageSize.height - (currentParams.margin!! * 2))

        val aspectRatio = imageWidth / imageHeight.toFloat()

        val finalWidth: Float
        val finalHeight: Float
        // A box relatively wider than the image is limited by height, otherwise by width: the
        // 555x802 box (0.69) with a 1000x2000 image (0.5) gives 401x802.
        if (width / height > aspectRatio) {
            width = height * aspectRatio
        } else {
            height = width / aspectRatio
        }

        finalWidth = width
        finalHeight = height

        return Pair(finalWidth, finalHeight)
    }

    private fun getPageImage(bitmap: Bitmap, uri: Uri, width: Float, height: Float, pageSize: Size): PageImage {
        // Centres the image: for 401x802 on 595x842 the x edges are 97 and 498 and the y edges 20
        // and 822, with the larger y passed second to RectF.
        val left = (pageSize.width - width) / 2
        val right = (pageSize.width + width) / 2
        val bottom = (pageSize.height + height) / 2
        val top = (pageSize.height - height) / 2

        val pageImage = PageImage(bitmap, RectF(left, bottom, right, top))
        pageImage.setJpegQuality(100)

        return pageImage
    }

    private fun getMergeTaskToProcess(paths: List<String>): PdfProcessorTask {
        // Each path is paired with null before getDocuments opens them.
        val documents = getDocuments(paths.map { Pair(it, null) })
        val merge = PdfProcessorTask.empty()
        var position = 0
        // Pages are appended in list order with one running position, so two one-page files land
        // at positions 0 and 1.
        for (document in documents) {
            for (pageIndex in 0 until document.second.pageCount) {
                merge.addNewPage(NewPage.fromPage(document.second, pageIndex).build(), position)
                position += 1
            }
        }
        return merge
    }

    private fun deleteFilesAfterMerge(currentMergedFilePath: String, pathsToDelete: List<String>) {
        // GlobalScope detaches deletion from the flow: it is not cancelled when the flow closes
        // and may finish after it.
        GlobalScope.launch {
            val parent = java.io.File(currentMergedFilePath).parent ?: ""
            pathsToDelete.let {
                deleteFilesUseCase.execute(parent, it)
            }
        }
    }
}
