/*
 * Defines the fixed set of GPU image filters the editor offers, where each entry pairs a string
 * key and a localized name resource with a lambda that builds a GPUImage filter. The list stores
 * factories rather than filter objects, so no filter is built until createGpuFilter finds an entry
 * by key and invokes its factory. gpuFilters exposes the whole list in its declared order, and
 * nothing in the object changes after it is initialised.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain

import android.graphics.PointF

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.utils.UiText

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageZoomBlurFilter

/**
 * As a Kotlin object, the list below is built once on first access and shared by every caller;
 * only the factory lambdas run again for each use.
 */
object ImageFilterCatalog {
    /**
     * Keys are matched exactly by createGpuFilter, so each must stay unique. A duplicate key would
     * still appear in this list, but lookup would never reach the later entry.
     */
    val gpuFilters = listOf(
        ImageFilterSpec("retro", UiText.StringResource(R.string.img_viewer_filter_retro)) {
            // GPUImageColorMatrixFilter multiplies each pixel's RGBA vector by a 4x4 matrix built
            // from these 16 floats. Each consecutive group of four holds the weights of one output
            // channel (red, green, blue, alpha) over the input RGBA, and intensity 1 uses the
            // result unblended. Line breaks after five values are layout only, so find a weight by
            // its index in the 16, not by its visual row; adding or dropping a value shifts every
            // later weight.
            GPUImageColorMatrixFilter(
                1f, floatArrayOf(
                    1f, 0f, 0f, 0f, 0f,
                    1f, 0.2f, 0f, 0.1f,
                    0.1f, 1f, 0f, 1f, 0f,
                    0f, 1f
                )
            )
        },
        ImageFilterSpec(
            "sketch",
            UiText.StringResource(R.string.img_viewer_filter_sketch)
        ) { GPUImageSketchFilter() },
        ImageFilterSpec(
            "zoom",
            UiText.StringResource(R.string.img_viewer_filter_zoom)
        ) { GPUImageZoomBlurFilter() },
        ImageFilterSpec(
            "sepia",
            UiText.StringResource(R.string.img_viewer_filter_sepia)
        ) { GPUImageSepiaToneFilter() },
        ImageFilterSpec(
            "toon",
            UiText.StringResource(R.string.img_viewer_filter_toon)
        ) { GPUImageToonFilter() },
        ImageFilterSpec(
            "toon_2",
            UiText.StringResource(R.string.img_viewer_filter_toon_2)
        ) { GPUImageSmoothToonFilter() },
        ImageFilterSpec(
            "dilation",
            UiText.StringResource(R.string.img_viewer_filter_dilation)
        ) { GPUImageDilationFilter() },
        ImageFilterSpec(
            "kuwahara",
            UiText.StringResource(R.string.img_viewer_filter_kuwahara)
        ) { GPUImageKuwaharaFilter() },
        ImageFilterSpec(
            "gaussian",
            UiText.StringResource(R.string.img_viewer_filter_gaussian)
        ) { GPUImageGaussianBlurFilter() },
        ImageFilterSpec(
            "haze",
            UiText.StringResource(R.string.img_viewer_filter_haze)
        ) { GPUImageHazeFilter() },
        ImageFilterSpec(
            "laplacian",
            UiText.StringResource(R.string.img_viewer_filter_laplacian)
        ) { GPUImageLaplacianFilter() },
        ImageFilterSpec(
            "false_color",
            UiText.StringResource(R.string.img_viewer_filter_false_color)
        ) { GPUImageFalseColorFilter() },
        ImageFilterSpec(
            "bilateral",
            UiText.StringResource(R.string.img_viewer_filter_bilateral)
        ) { GPUImageBilateralBlurFilter() },
        ImageFilterSpec(
            "transform",
            UiText.StringResource(R.string.img_viewer_filter_transform)
        ) { GPUImageTransformFilter() },
        ImageFilterSpec(
            "solarize",
            UiText.StringResource(R.string.img_viewer_filter_solarize)
        ) { GPUImageSolarizeFilter() },
        ImageFilterSpec(
            "vibrance",
            UiText.StringResource(R.string.img_viewer_filter_vibrance)
        ) { GPUImageVibranceFilter() },
        ImageFilterSpec(
            "monochrome",
            UiText.StringResource(R.string.img_viewer_filter_monochrome)
        ) {
            // Intensity 1 applies the tint fully, and the array is the tint colour given as four
            // RGBA components.
            GPUImageMonochromeFilter(
                1f,
                floatArrayOf(0.6f, 0.45f, 0.3f, 1f)
            )
        },
        ImageFilterSpec(
            "vignette",
            UiText.StringResource(R.string.img_viewer_filter_vignette)
        ) {
            // The centre (0.5, 0.5) is in normalised texture coordinates, so it is the middle of
            // the image. The three zeros make the vignette black; darkening begins at distance 0.3
            // from the centre and is full by 0.75.
            GPUImageVignetteFilter(
                PointF(0.5f, 0.5f),
                floatArrayOf(0f, 0f, 0f),
                0.3f,
                0.75f
            )
        },
        ImageFilterSpec(
            "wole",
            UiText.StringResource(R.string.img_viewer_filter_wole)
        ) { GPUImageSaturationFilter(2f) },
        ImageFilterSpec(
            "just",
            UiText.StringResource(R.string.img_viewer_filter_just)
        ) {
            // This is the only matrix entry with intensity below 1, so each output is 90% matrix
            // result plus 10% original. For the pixel (0.5, 0.5, 0.5), the red group (0.4, 0.6,
            // 0.5, 0) gives 0.75, which blends to 0.9·0.75 + 0.1·0.5 = 0.725.
            GPUImageColorMatrixFilter(
                0.9f,
                floatArrayOf(
                    0.4f,
                    0.6f,
                    0.5f,
                    0.0f,
                    0.0f,
                    0.4f,
                    1.0f,
                    0.0f,
                    0.05f,
                    0.1f,
                    0.4f,
                    0.4f,
                    1.0f,
                    1.0f,
                    1.0f,
                    1.0f
                )
            )
        },
        ImageFilterSpec(
            "hume",
            UiText.StringResource(R.string.img_viewer_filter_hume)
        ) { GPUImageColorMatrixFilter(1f, floatArrayOf(1.25f, 0.0f, 0.2f, 0.0f, 0.0f, 1.0f, 0.2f, 0.0f, 0.0f, 0.3f, 1.0f, 0.3f, 0.0f, 0.0f, 0.0f, 1.0f)) },
        ImageFilterSpec(
            "desert",
            UiText.StringResource(R.string.img_viewer_filter_desert)
        ) {
            // The rows hold 5, 6 and 5 values, which still total the 16 the matrix needs. The red
            // group (0.6, 0.40, 0.20, 0.05) also takes a 0.05 share of input alpha.
            GPUImageColorMatrixFilter(
                1f,
                floatArrayOf(
                    0.6f, 0.40f, 0.20f, 0.05f, 0.00f,
                    0.80f, 0.30f, 0.05f, 0.30f, 0.30f, 0.50f,
                    0.08f, 0.00f, 0.00f, 0.00f, 1.00f
                )
            )
        },
        ImageFilterSpec(
            "old_times",
            UiText.StringResource(R.string.img_viewer_filter_old_times)
        ) {
            // The second group (-0.20, 1.10, -0.20, 0.11) lets red and blue pull green down while
            // alpha adds a constant for opaque pixels. Tracing grey 0.5 at alpha 1 gives −0.1 +
            // 0.55 − 0.1 + 0.11 = 0.46 green.
            GPUImageColorMatrixFilter(
                1f, floatArrayOf(
                    1.00f, 0.05f, 0.00f, 0.00f, -0.20f,
                    1.10f, -0.20f, 0.11f, 0.20f, 0.00f,
                    1.00f, 0.00f, 0.00f, 0.00f, 0.00f,
                    1.00f
                )
            )
        },
        ImageFilterSpec(
            "limo",
            UiText.StringResource(R.string.img_viewer_filter_limo)
        ) {
            // The values are split 3, 4, 5, 1 and 3 across lines, so compare this matrix with
            // others by counting index positions.
            GPUImageColorMatrixFilter(
                1f,
                floatArrayOf(
                    1f, 0.00f, 0.08f,
                    0.00f, 0.40f, 1f, 0f,
                    0f, 0f, 0f, 1f, 0.10f,
                    0.00f,
                    0.00f, 0.00f, 1.00f
                )
            )
        },
        ImageFilterSpec(
            "solar",
            UiText.StringResource(R.string.img_viewer_filter_solar)
        ) {
            // This matrix is the identity except for its first weight, so only red changes, scaled
            // by 1.5. A red of 0.6 becomes 0.9, and any red above about 0.67 goes past 1.0.
            GPUImageColorMatrixFilter(
                1f, floatArrayOf(
                    1.5f, 0.0f, 0.0f, 0.0f, 0.0f,
                    1.0f, 0.0f, 0.0f,
                    0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                    0.0f, 1.0f
                )
            )
        },
        ImageFilterSpec(
            "neutron",
            UiText.StringResource(R.string.img_viewer_filter_neutron)
        ) {
            GPUImageColorMatrixFilter(
                1f, floatArrayOf(
                    0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                    1.0f, 0.0f, 0.0f, 0.0f, 0.6f, 1.0f, 0.0f, 0.0f, 0.0f,
                    0.0f, 1.0f
                )
            )
        },
        ImageFilterSpec("bright", UiText.StringResource(R.string.img_viewer_filter_bright)) {
            // GPUImageRGBFilter multiplies red, green and blue by these factors. Mid-grey (0.5,
            // 0.5, 0.5) becomes (0.55, 0.65, 0.8), and any blue above about 0.63 goes past 1.0.
            GPUImageRGBFilter(
                1.1f,
                1.3f,
                1.6f
            )
        },
        ImageFilterSpec(
            "milk",
            UiText.StringResource(R.string.img_viewer_filter_milk)
        ) {
            // The first two groups copy input green into red and green. The third group builds
            // blue as 0.64·green + 0.5·blue.
            GPUImageColorMatrixFilter(
                1f, floatArrayOf(
                    0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                    1.0f, 0.0f, 0.0f, 0.0f, 0.64f, 0.5f, 0f, 0f, 0f,
                    0.0f, 1.0f
                )
            )
        },
        ImageFilterSpec(
            "bw",
            UiText.StringResource(R.string.img_viewer_filter_bw)
        ) {
            // All three colour groups start (0, 1, 0, 0), so red, green and blue each copy input
            // green. For example, (0.2, 0.7, 0.4) renders as (0.7, 0.7, 0.7).
            GPUImageColorMatrixFilter(
                1f, floatArrayOf(
                    0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                    1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0f, 0f, 1f,
                    0.0f, 1.0f
                )
            )
        },
        ImageFilterSpec(
            "clue",
            UiText.StringResource(R.string.img_viewer_filter_clue)
        ) {
            // The red and blue groups swap inputs while green passes through, so (0.9, 0.5, 0.1)
            // renders as (0.1, 0.5, 0.9).
            GPUImageColorMatrixFilter(
                1f, floatArrayOf(
                    0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
                    0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0f, 0f, 0f,
                    0.0f, 1.0f
                )
            )
        },
        ImageFilterSpec(
            "muli",
            UiText.StringResource(R.string.img_viewer_filter_muli)
        ) {
            // Each of the three colour groups is (1, 0, 0, 0), so the output is a grey taken only
            // from input red.
            GPUImageColorMatrixFilter(
                1f, floatArrayOf(
                    1.0f, 0.0f, 0.0f, 0.0f, 1.0f,
                    0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0f, 0f, 0f, 0f,
                    0.0f, 1.0f
                )
            )
        },
        ImageFilterSpec(
            "aero",
            UiText.StringResource(R.string.img_viewer_filter_aero)
        ) {
            // The colour groups rotate channels: red takes blue, green takes red and blue takes
            // green. For example, (0.9, 0.5, 0.1) becomes (0.1, 0.9, 0.5).
            GPUImageColorMatrixFilter(
                1f, floatArrayOf(
                    0.0f, 0.0f, 1.0f, 0.0f, 1.0f,
                    0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0f, 0f, 0f, 0f,
                    0.0f, 1.0f
                )
            )
        },
        ImageFilterSpec(
            "classic",
            UiText.StringResource(R.string.img_viewer_filter_classic)
        ) {
            // Green only scales by 0.9416. Red mixes 0.7630 red with 0.2062 blue, and blue mixes
            // all three inputs.
            GPUImageColorMatrixFilter(1f, floatArrayOf(
                0.7630f, 0.0f,    0.20620f, 0.0f,0.0f,    0.9416f, 0.0f,    0.0f, 0.1623f, 0.2614f, 0.8052f, 0.0f, 0.0f, 0f, 0f, 1.0f))
        },
        ImageFilterSpec(
            "atom",
            UiText.StringResource(R.string.img_viewer_filter_atom)
        ) {
            // The blue group starts with -0.4773, so strong reds lower blue. Pure red (1, 0, 0)
            // gives blue −0.4773, which the output cannot hold below 0.
            GPUImageColorMatrixFilter(1f, floatArrayOf(
                0.5162f, 0.3799f, 0.3247f, 0.0000f, 0.0390f, 1.0000f, 0.0000f, 0.0000f,-0.4773f, 0.4610f, 1.0000f, 0.0000f,0.0000f, 0.0000f, 0.0000f, 1.0000f))
        },
        ImageFilterSpec(
            "mars",
            UiText.StringResource(R.string.img_viewer_filter_mars)
        ) {
            // The red group's fourth weight, 0.3183, multiplies input alpha, so for opaque pixels
            // it acts as a constant offset added to 0.5183·blue.
            GPUImageColorMatrixFilter(1f, floatArrayOf(
                0.0000f, 0.0000f, 0.5183f, 0.3183f, 0.0000f,0.5497f, 0.5416f, 0.0000f, 0.5237f, 0.5269f, 0.0000f, 0.0000f,0.0000f, 0.0000f, 0.0000f, 1.0000f)
            )
        },
        ImageFilterSpec(
            "yeli",
            UiText.StringResource(R.string.img_viewer_filter_yeli)
        ) {
            // The negative weights -0.3831 and -0.1961 subtract input green from red and input red
            // from blue.
            GPUImageColorMatrixFilter(1f, floatArrayOf(
                1.0000f, -0.3831f, 0.3883f, 0.0000f, 0.0000f, 1.0000f, 0.2000f, 0.0000f,-0.1961f, 0.0000f, 1.0000f, 0.0000f, 0.0000f, 0.0000f, 0.0000f, 1.0000f)
            )
        }
    )

    /**
     * This is a linear search by exact key. An unknown key returns null, and only the first of any
     * duplicates is found; each hit invokes the factory, so callers get a new filter instance and
     * never one shared with another call.
     */
    fun createGpuFilter(key: String): GPUImageFilter? {
        return gpuFilters.firstOrNull { it.key == key }?.createFilter?.invoke()
    }
}
