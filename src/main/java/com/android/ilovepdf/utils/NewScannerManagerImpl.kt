/*
 * Wraps the scanning library for page handling. Border detection falls back to a full-page
 * quadrangle on failure, rotation rewrites an image file in place, and page processing writes a
 * corrected image to the page's final path. Both processPage and getFilterThumbnails build a
 * ScanProcessor configuration from the page's quadrangle, distortion flag, filter and rotation
 * through the small get* helpers, which map null values to neutral choices. processPage stores the
 * quadrangle and filter actually applied back onto the page. Both of those methods read
 * page.finalPath, so it must be set before either is called.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ScannerPage
import com.zalmerex.core.DocumentDetector
import com.zalmerex.core.FilterType
import com.zalmerex.core.ZalmeRex
import com.zalmerex.core.Quadrangle
import com.zalmerex.core.RotationAngle
import com.zalmerex.core.ScanProcessor
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.Pair

class NewScannerManagerImpl(
    private val context: Context
) : NewScannerManager {

    override suspend fun detectBorder(path: String): Quadrangle {
        return try {
            // Any failure, including an unreadable file or no document found, yields the full
            // page instead of an exception.
            DocumentDetector.create(context).detectDocument(File(path)) ?: Quadrangle.createFullQuadrangle()
        } catch (e: Exception) {
            Quadrangle.createFullQuadrangle()
        }
    }

    /**
     * Bitmap counterpart of the path-based detector, with the same full-page fallback on a null
     * result or on any exception.
     */
    override suspend fun detectBorder(bitmap: Bitmap): Quadrangle {
        return try {
            DocumentDetector.create(context).detectDocument(bitmap) ?: Quadrangle.createFullQuadrangle()
        } catch (e: Exception) {
            Quadrangle.createFullQuadrangle()
        }
    }

    /**
     * Source and destination are the same path, so the file on disk is replaced by its rotated
     * version. A null angle means a 90-degree clockwise turn, and any exception is caught, so the
     * call returns normally.
     */
    override suspend fun rotatePage(path: String, rotation: RotationAngle?) {
        try {
            ZalmeRex.rotateImage(path, path, rotation ?: RotationAngle.ROTATION_90_CW)
        } catch (e: Exception) {

        }
    }

    override suspend fun processPage(page: ScannerPage, bitmap: Bitmap?): Boolean {
        return try {
            val configuration = getFileConfiguration(page)
            val scanProcessor = ScanProcessor(context)
            val file = page.path.let { File(it) }
            // The processor writes its output into the parent directory of finalPath, as set by
            // getFileConfiguration.
            val result = scanProcessor.process(file, configuration)
            // Storing the applied values on the page lets later calls with this page, such as
            // thumbnail generation, use the crop and filter that were actually used.
            page.apply {
                quadrangle = result.appliedQuadrangle
                filterType = result.appliedFilter
            }
            // Overwrite is true, so an existing file at finalPath is replaced, and the processor's
            // own output is then removed. The method returns whatever that deletion returns, so a
            // failed delete reports false even after a successful copy.
            result.output.copyRecursively(File(page.finalPath!!), true)
            result.output.deleteRecursively()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including one from a null finalPath, becomes a false result instead
            // of propagating.
            return false
        }
    }

    override suspend fun getFilterThumbnails(page: ScannerPage): List<Pair<FilterType, Bitmap>> {
        return mutableListOf<Pair<FilterType, Bitmap>>().also { list ->
            safeExecution {
                // Thumbnails start from the image at finalPath, not the one at page.path.
                val bitmap = getBitmap(page.finalPath!!)
                // Adds one pair per enabled filter, in that collection's order; only the
                // enhancement differs between the configurations.
                ScannerProcessUtil.enabledFilters.forEach { filterType ->
                    val configuration = getFilterConfiguration(page, filterType)
                    val processor = ScanProcessor(context)
                    val result = processor.process(bitmap!!, configuration)
                    list.add(Pair(filterType, result.output))
                }
            }
        }
    }

    /**
     * BitmapFactory rounds inSampleSize down to a power of two, so 3 decodes at half width and
     * half height. For example, a 4000x3000 image becomes 2000x1500, which keeps thumbnail work
     * small.
     */
    private fun getBitmap(path: String) = BitmapFactory.Options().run {
        inSampleSize = 3
        BitmapFactory.decodeFile(path, this)
    }

    private fun getConfiguration(page: ScannerPage): ScanProcessor.Configuration<Bitmap> {
        val perspectiveCorrection: ScanProcessor.PerspectiveCorrection =
            getPerspectiveCorrection(page.quadrangle)
        val curvatureCorrection: ScanProcessor.CurvatureCorrection =
            getCurvatureCorrection(page.correctDistortion)
        val enhancement: ScanProcessor.Enhancement = getFilterEnhancement(page.filterType)
        val rotation: ScanProcessor.Rotation = getRotation(page.rotation)
        return ScanProcessor.Configuration<Bitmap>(
            perspectiveCorrection,
            curvatureCorrection,
            enhancement,
            rotation,
            output = ScanProcessor.OutputConfiguration.bitmap()
        )
    }

    /**
     * Built the same way as the bitmap configurations, except the output goes to files in the
     * directory that contains finalPath; processPage then copies the result to finalPath itself.
     */
    private fun getFileConfiguration(page: ScannerPage): ScanProcessor.Configuration<File> {
        val perspectiveCorrection: ScanProcessor.PerspectiveCorrection =
            getPerspectiveCorrection(page.quadrangle)
        val curvatureCorrection: ScanProcessor.CurvatureCorrection =
            getCurvatureCorrection(page.correctDistortion)
        val enhancement: ScanProcessor.Enhancement = getFilterEnhancement(page.filterType)
        val rotation: ScanProcessor.Rotation = getRotation(page.rotation)
        val outputConfiguration =
            ScanProcessor.OutputConfiguration.file(File(page.finalPath!!).parentFile)
        return ScanProcessor.Configuration<File>(
            perspectiveCorrection,
            curvatureCorrection,
            enhancement,
            rotation,
            output = outputConfiguration
        )
    }

    /**
     * Uses the given filterType instead of the page's own, so each thumbnail previews one filter
     * while keeping the page's other settings.
     */
    private fun getFilterConfiguration(
        page: ScannerPage, filterType: FilterType
    ): ScanProcessor.Configuration<Bitmap> {
        val perspectiveCorrection: ScanProcessor.PerspectiveCorrection =
            getPerspectiveCorrection(page.quadrangle)

        val curvatureCorrection: ScanProcessor.CurvatureCorrection =
            getCurvatureCorrection(page.correctDistortion)

        val enhancement: ScanProcessor.Enhancement = getFilterEnhancement(filterType)
        val rotation: ScanProcessor.Rotation = getRotation(page.rotation)

        return ScanProcessor.Configuration<Bitmap>(
            perspectiveCorrection,
            curvatureCorrection,
            enhancement,
            rotation,
            output = ScanProcessor.OutputConfiguration.bitmap()
        )
    }

    private fun getPerspectiveCorrection(quadrangle: Quadrangle?): ScanProcessor.PerspectiveCorrection {
        // A null quadrangle means no perspective crop at all, which is not the same as a full-page
        // quadrangle.
        return if (quadrangle == null) {
            ScanProcessor.PerspectiveCorrection.none()
        } else {
            ScanProcessor.PerspectiveCorrection.withQuadrangle(quadrangle)
        }
    }

    private fun getCurvatureCorrection(correctionEnabled: Boolean): ScanProcessor.CurvatureCorrection {
        return ScanProcessor.CurvatureCorrection.create(correctionEnabled)
    }

    private fun getFilterEnhancement(filterType: FilterType?): ScanProcessor.Enhancement {
        // A null filter maps to FilterType.NONE.
        return ScanProcessor.Enhancement.withFilter(filterType ?: FilterType.NONE)
    }

    private fun getRotation(rotation: RotationAngle?): ScanProcessor.Rotation {
        // Null leaves the angle to the processor's automatic rotation; a set angle is applied as
        // given.
        return if (rotation == null) {
            ScanProcessor.Rotation.automatic()
        } else {
            ScanProcessor.Rotation.withAngle(rotation)
        }
    }

    private fun bitmapToFile(path: String, bitmap: Bitmap): File? {
        return try {
            val file = File(path)
            val outputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
            file
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
