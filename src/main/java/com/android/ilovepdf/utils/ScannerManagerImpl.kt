/*
 * Runs a scanning library over a captured photo to produce a corrected page. Each public step
 * returns a cold Flow: one emission of Processing, then Finish with a result or Error. The
 * ScannerPage passed in is mutated in place, so values set by one step are read by later ones.
 * detectBorder stores a quadrangle that processPage turns into perspective correction, and
 * rotatePage rotates the file and quadrangle before delegating to processPage.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ScannerManagerImpl(private val context: Context) : ScannerManager {

    override suspend fun onPictureTaken(page: ScannerPage, cameraOrientation: Int): Flow<ScannerResult<Unit>> {
        return flow {
            emit(ScannerResult.Processing)
            // Source and destination are the same path, so the captured file is overwritten.
            // Nothing here catches exceptions, so a failure reaches the collector instead of
            // becoming Error.
            ZalmeRex.rotateImage(
                page.path,
                page.path,
                RotationAngle.fromDegrees(cameraOrientation)
            )
            emit(ScannerResult.Finish(Unit))
        }
    }

    override suspend fun detectBorder(page: ScannerPage): Flow<ScannerResult<ScannerPage>> {
        return flow {
            emit(ScannerResult.Processing)
            try {
                val detector = DocumentDetector.create(context)
                val imageFile = File(page.path)
                val result = detector.detectDocument(imageFile)
                // If nothing is detected, !! throws and the catch below emits Error, leaving the
                // page's quadrangle untouched.
                page.quadrangle = result!!
                emit(ScannerResult.Finish(page))
            } catch (e: Exception) {
                e.printStackTrace()
                emit(ScannerResult.Error)
            }
        }
    }

    override suspend fun processPage(page: ScannerPage): Flow<ScannerResult<ScannerPage>> {
        return flow {
            emit(ScannerResult.Processing)
            try {
                val pageConfig = getPageConfiguration(page)
                val result = ScanProcessor(context)
                    .process(
                        bitmap = getBitmap(page.path)!!,
                        configuration = pageConfig
                    )
                // The values the processor actually applied are stored back, so a later reprocess,
                // such as after rotatePage, starts from them.
                page.quadrangle = result.appliedQuadrangle
                page.filterType = result.appliedFilter
                // finalPath must already be set; null throws and becomes Error.
                val resultFile = bitmapToFile(page.finalPath!!, result.output)
                if (resultFile != null) {
                    emit(ScannerResult.Finish(page))
                } else {
                    emit(ScannerResult.Error)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emit(ScannerResult.Error)
            }
        }
    }

    private fun getBitmap(path: String): Bitmap? {
        val options = BitmapFactory.Options()
        // Decodes at half width and height, so a 4000x3000 photo becomes 2000x1500, a quarter of
        // the pixels.
        options.inSampleSize = 2
        return BitmapFactory.decodeFile(path, options)
    }

    private fun bitmapToFile(fileName: String, bitmap: Bitmap): File? {
        return try {
            val file = File(fileName)
            val bos = FileOutputStream(file)
            // Quality 100 is the highest JPEG setting; only IOException is caught, and any other
            // exception propagates to the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
            file
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
    override suspend fun rotatePage(page: ScannerPage): Flow<ScannerResult<ScannerPage>> {
        // Exceptions from the rotation itself land here, and the caller then gets a flow that
        // emits only Error without Processing. processPage's flow reports its own failures.
        try {
            val quad = page.quadrangle
            // The quadrangle is turned by the same angle as the image so it still outlines the
            // document afterwards. It is assigned only after the file rotation succeeds, so a
            // failed rotation leaves the page's quadrangle unchanged.
            val rotatedQuad = quad?.rotate(RotationAngle.ROTATION_90_CW)
            ZalmeRex.rotateImage(page.path, page.path, RotationAngle.ROTATION_90_CW)
            if (quad != null) {
                page.quadrangle = rotatedQuad
            }
            return processPage(page)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return flow {
            emit(ScannerResult.Error)
        }
    }

    override suspend fun getFilterThumbnails(
        page: ScannerPage,
        bitmap: Bitmap
    ): Flow<ScannerResult<List<Pair<FilterType, Bitmap>>>> {
        return flow {
            emit(ScannerResult.Processing)
            try {
                val result = mutableListOf<Pair<FilterType, Bitmap>>()
                // Runs one full processing pass per enabled filter on the given bitmap. Crop,
                // distortion and rotation come from the page, but each pass uses its own filter
                // instead of the page's.
                ScannerProcessUtil.enabledFilters.forEach { filterType ->
                    val processed = ScanProcessor(context).process(
                        bitmap,
                        configuration = getPageConfiguration(page, filterType)
                    )
                    result.add(Pair(filterType, processed.output))
                }
                emit(ScannerResult.Finish(result))
            } catch (e: Exception) {
                // Any single failure discards all thumbnails built so far.
                emit(ScannerResult.Error)
            }
        }
    }

    private fun getPageConfiguration(scannerPage: ScannerPage): ScanProcessor.Configuration<Bitmap> {
        return ScanProcessor.Configuration(
            perspectiveCorrection = getPerspectiveCorrection(scannerPage.quadrangle),
            curvatureCorrection = getCurvatureCorrection(scannerPage.correctDistortion),
            enhancement = getFilterEnhancement(scannerPage.filterType),
            rotation = getRotation(scannerPage.rotation),
            output = ScanProcessor.OutputConfiguration.bitmap()
        )
    }

    /**
     * Identical to the overload above except that the filter comes from the argument, not the
     * page.
     */
    private fun getPageConfiguration(scannerPage: ScannerPage, filterType: FilterType): ScanProcessor.Configuration<Bitmap> {
        return ScanProcessor.Configuration(
            perspectiveCorrection = getPerspectiveCorrection(scannerPage.quadrangle),
            curvatureCorrection = getCurvatureCorrection(scannerPage.correctDistortion),
            enhancement = getFilterEnhancement(filterType),
            rotation = getRotation(scannerPage.rotation),
            output = ScanProcessor.OutputConfiguration.bitmap()
        )
    }

    private fun getPerspectiveCorrection(quadrangle: Quadrangle?): ScanProcessor.PerspectiveCorrection {
        return if(quadrangle == null) {
            // Without a quadrangle the image is not cropped or straightened.
            ScanProcessor.PerspectiveCorrection.none()
        } else {
            ScanProcessor.PerspectiveCorrection.withQuadrangle(quadrangle)
        }
    }

    private fun getCurvatureCorrection(correctionEnabled: Boolean): ScanProcessor.CurvatureCorrection {
        return ScanProcessor.CurvatureCorrection.create(correctionEnabled)
    }

    private fun getFilterEnhancement(filterType: FilterType?): ScanProcessor.Enhancement {
        return if(filterType == null) {
            // A page with no filter chosen is processed with FilterType.NONE.
            ScanProcessor.Enhancement.withFilter(FilterType.NONE)
        } else {
            ScanProcessor.Enhancement.withFilter(filterType)
        }
    }

    private fun getRotation(rotation: RotationAngle?): ScanProcessor.Rotation {
        return if(rotation == null) {
            // With no explicit angle, the processor chooses the rotation itself.
            ScanProcessor.Rotation.automatic()
        } else {
            ScanProcessor.Rotation.withAngle(rotation)
        }
    }
}
