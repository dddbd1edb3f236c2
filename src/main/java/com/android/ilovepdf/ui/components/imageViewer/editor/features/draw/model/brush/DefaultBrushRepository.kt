/*
 * Provides the drawing editor's catalogue of brush presets. Each preset is built once per
 * repository instance by one of three helpers, and each helper pairs a backend tag with its
 * matching config type. Every query goes through getAllPresets, which removes presets that
 * BrushPresetDeviceBlacklist flags for the current device. getPresetById and getDefaultPreset both
 * search that filtered list, so a preset hidden on a device cannot be reached by id either. Device
 * info is read lazily on the first query and reused afterwards, so filtering always judges against
 * that one snapshot.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

import androidx.annotation.StringRes
import com.android.domain.DeviceInfoProvider
import com.android.domain.models.DeviceInfo
import com.android.ilovepdf.R

/**
 * Implements BrushRepository over a fixed in-memory list. Its only outside dependency is the
 * device info used for blacklist filtering.
 */
class DefaultBrushRepository(
    private val deviceInfoProvider: DeviceInfoProvider
) : BrushRepository {
    /**
     * The lazy delegate means getDeviceInfo runs at most once, and only on the first preset query
     * rather than at construction. With Kotlin's default synchronized lazy, concurrent first calls
     * still see a single value. Later changes in what the provider returns are not picked up by
     * this instance.
     */
    private val deviceInfo: DeviceInfo by lazy { deviceInfoProvider.getDeviceInfo() }

    /**
     * The declaration order is observable. filterNot keeps the order, so the UI list follows it,
     * and both fallbacks in getDefaultPreset depend on which preset comes first. There are 24
     * presets: 5 ink, 12 vector and 7 stamp. Ids must stay unique because lookup returns the first
     * match. arrow_clean_pen has the same settings as clean_pen and differs only in id and name.
     * thick_marker uses the highlighter family with sizeMultiplier 2.5 and alphaMultiplier 0.5, so
     * it is 2.5 times the size and half the alpha of a preset that uses 1f for both.
     */
    private val presets = listOf(
        inkPreset(
            id = "clean_pen",
            nameResId = R.string.img_viewer_brush_name_clean_pen,
            baseBrushFamily = BaseBrushFamily.PRESSURE_PEN,
            sizeMultiplier = 1f,
            alphaMultiplier = 1f,
            smoothing = 0.15f
        ),
        inkPreset(
            id = "arrow_clean_pen",
            nameResId = R.string.img_viewer_brush_name_arrow_clean_pen,
            baseBrushFamily = BaseBrushFamily.PRESSURE_PEN,
            sizeMultiplier = 1f,
            alphaMultiplier = 1f,
            smoothing = 0.15f
        ),
        inkPreset(
            id = "rough_marker",
            nameResId = R.string.img_viewer_brush_name_rough_marker,
            baseBrushFamily = BaseBrushFamily.MARKER,
            sizeMultiplier = 1.5f,
            alphaMultiplier = 0.9f,
            smoothing = 0.1f
        ),
        inkPreset(
            id = "thick_marker",
            nameResId = R.string.img_viewer_brush_name_thick_marker,
            baseBrushFamily = BaseBrushFamily.HIGHLIGHTER,
            sizeMultiplier = 2.5f,
            alphaMultiplier = 0.5f,
            smoothing = 0.12f
        ),
        inkPreset(
            id = "dashed",
            nameResId = R.string.img_viewer_brush_name_dashed,
            baseBrushFamily = BaseBrushFamily.DASHED,
            sizeMultiplier = 1.5f,
            alphaMultiplier = 1f,
            smoothing = 0.1f
        ),
        vectorPreset(
            id = "double_line",
            nameResId = R.string.img_viewer_brush_name_double_line,
            style = VectorBrushStyle.DOUBLE_LINE,
            sizeMultiplier = 1.1f,
            alphaMultiplier = 1f
        ),
        vectorPreset(
            id = "ribbon",
            nameResId = R.string.img_viewer_brush_name_ribbon,
            style = VectorBrushStyle.RIBBON,
            sizeMultiplier = 1.35f,
            alphaMultiplier = 0.95f
        ),
        vectorPreset(
            id = "neon",
            nameResId = R.string.img_viewer_brush_name_neon,
            style = VectorBrushStyle.NEON,
            sizeMultiplier = 1.05f,
            alphaMultiplier = 1f
        ),
        vectorPreset(
            id = "triple_line",
            nameResId = R.string.img_viewer_brush_name_triple_line,
            style = VectorBrushStyle.TRIPLE_LINE,
            sizeMultiplier = 1.15f,
            alphaMultiplier = 1f
        ),
        vectorPreset(
            id = "shadow",
            nameResId = R.string.img_viewer_brush_name_shadow,
            style = VectorBrushStyle.SHADOW,
            sizeMultiplier = 1.1f,
            alphaMultiplier = 1f
        ),
        vectorPreset(
            id = "calligraphy",
            nameResId = R.string.img_viewer_brush_name_calligraphy,
            style = VectorBrushStyle.CALLIGRAPHY,
            sizeMultiplier = 1.2f,
            alphaMultiplier = 0.95f
        ),
        vectorPreset(
            id = "zigzag",
            nameResId = R.string.img_viewer_brush_name_zigzag,
            style = VectorBrushStyle.ZIGZAG,
            sizeMultiplier = 1.05f,
            alphaMultiplier = 1f
        ),
        vectorPreset(
            id = "ladder",
            nameResId = R.string.img_viewer_brush_name_ladder,
            style = VectorBrushStyle.LADDER,
            sizeMultiplier = 1.15f,
            alphaMultiplier = 1f
        ),
        vectorPreset(
            id = "wave",
            nameResId = R.string.img_viewer_brush_name_wave,
            style = VectorBrushStyle.WAVE,
            sizeMultiplier = 1.05f,
            alphaMultiplier = 1f
        ),
        vectorPreset(
            id = "stitch",
            nameResId = R.string.img_viewer_brush_name_stitch,
            style = VectorBrushStyle.STITCH,
            sizeMultiplier = 1f,
            alphaMultiplier = 1f
        ),
        vectorPreset(
            id = "tube",
            nameResId = R.string.img_viewer_brush_name_tube,
            style = VectorBrushStyle.TUBE,
            sizeMultiplier = 1.35f,
            alphaMultiplier = 1f
        ),
        vectorPreset(
            id = "comet",
            nameResId = R.string.img_viewer_brush_name_comet,
            style = VectorBrushStyle.COMET,
            sizeMultiplier = 1.15f,
            alphaMultiplier = 1f
        ),
        stampPreset(
            id = "smile_trail",
            nameResId = R.string.img_viewer_brush_name_smile_trail,
            style = StampBrushStyle.SMILE_TRAIL,
            sizeMultiplier = 1.18f,
            alphaMultiplier = 1f,
            spacingMultiplier = 1.7f,
            sizeJitterFraction = 0.08f,
            rotationJitterDegrees = 10f,
            nativeColor = true
        ),
        stampPreset(
            id = "heart_trail",
            nameResId = R.string.img_viewer_brush_name_heart_trail,
            style = StampBrushStyle.HEART_TRAIL,
            sizeMultiplier = 1.2f,
            alphaMultiplier = 1f,
            spacingMultiplier = 1.65f,
            sizeJitterFraction = 0.10f,
            rotationJitterDegrees = 14f,
            nativeColor = true
        ),
        stampPreset(
            id = "star_trail",
            nameResId = R.string.img_viewer_brush_name_star_trail,
            style = StampBrushStyle.STAR_TRAIL,
            sizeMultiplier = 1.18f,
            alphaMultiplier = 1f,
            spacingMultiplier = 1.62f,
            sizeJitterFraction = 0.10f,
            rotationJitterDegrees = 16f,
            nativeColor = true
        ),
        stampPreset(
            id = "sparkle_trail",
            nameResId = R.string.img_viewer_brush_name_sparkle_trail,
            style = StampBrushStyle.SPARKLE_TRAIL,
            sizeMultiplier = 1.05f,
            alphaMultiplier = 1f,
            spacingMultiplier = 1.5f,
            sizeJitterFraction = 0.14f,
            rotationJitterDegrees = 20f,
            nativeColor = true
        ),
        stampPreset(
            id = "music_trail",
            nameResId = R.string.img_viewer_brush_name_music_trail,
            style = StampBrushStyle.MUSIC_TRAIL,
            sizeMultiplier = 1.12f,
            alphaMultiplier = 1f,
            spacingMultiplier = 1.72f,
            sizeJitterFraction = 0.08f,
            rotationJitterDegrees = 10f,
            nativeColor = true
        ),
        stampPreset(
            id = "lightning_trail",
            nameResId = R.string.img_viewer_brush_name_lightning_trail,
            style = StampBrushStyle.LIGHTNING_TRAIL,
            sizeMultiplier = 1.16f,
            alphaMultiplier = 1f,
            spacingMultiplier = 1.68f,
            sizeJitterFraction = 0.06f,
            rotationJitterDegrees = 8f,
            nativeColor = true
        ),
        stampPreset(
            id = "custom_emoji_trail",
            nameResId = R.string.img_viewer_brush_name_custom_emoji_trail,
            style = StampBrushStyle.CUSTOM_EMOJI_TRAIL,
            sizeMultiplier = 1.24f,
            alphaMultiplier = 1f,
            spacingMultiplier = 1.95f,
            sizeJitterFraction = 0.04f,
            rotationJitterDegrees = 6f,
            nativeColor = true
        )
    )

    /**
     * Builds a new filtered list on every call, with no caching, and runs the blacklist check once
     * per preset. On a device where nothing is flagged, this returns all 24 presets in declared
     * order. If the device matches entries that block two presets, it returns the other 22 in the
     * same relative order.
     */
    override fun getAllPresets(): List<BrushPreset> {
        // filterNot drops any preset for which isBlacklisted returns true.
        return presets.filterNot { preset ->
            BrushPresetDeviceBlacklist.isBlacklisted(preset, deviceInfo)
        }
    }

    /**
     * Returns null for an unknown id and also for an id that exists but is blacklisted on this
     * device. Callers holding a saved id must therefore handle null, even for ids this class
     * defines.
     */
    override fun getPresetById(id: String): BrushPreset? {
        // Because this reruns the full filter, each lookup costs a complete blacklist pass over
        // all presets.
        return getAllPresets().firstOrNull { it.id == id }
    }

    /**
     * Never returns null and never throws, because presets is a fixed non-empty list.
     */
    override fun getDefaultPreset(): BrushPreset {
        // Fallbacks are tried in this order. First comes clean_pen when it is allowed. Next comes
        // the first allowed preset, which is arrow_clean_pen if only clean_pen is blocked. Last
        // comes presets.first(), which is clean_pen again. This last step is reached only when
        // every preset is blacklisted, so in that case the result is a preset that getAllPresets
        // itself would hide.
        return getPresetById("clean_pen")
            ?: getAllPresets().firstOrNull()
            ?: presets.first()
    }

    /**
     * Wraps ink settings in a BrushPreset tagged BrushBackend.INK. Keeping the tag and the config
     * type inside one helper prevents an INK preset from carrying another backend's config.
     */
    private fun inkPreset(
        id: String,
        @StringRes nameResId: Int,
        baseBrushFamily: BaseBrushFamily,
        sizeMultiplier: Float,
        alphaMultiplier: Float,
        smoothing: Float
    ): BrushPreset {
        // The smoothing value passed here is stored only in InkBrushConfig. Vector and stamp
        // presets have no smoothing field.
        return BrushPreset(
            id = id,
            nameResId = nameResId,
            backend = BrushBackend.INK,
            config = InkBrushConfig(
                baseBrushFamily = baseBrushFamily,
                sizeMultiplier = sizeMultiplier,
                alphaMultiplier = alphaMultiplier,
                smoothing = smoothing
            )
        )
    }

    /**
     * Builds a BrushPreset tagged BrushBackend.VECTOR whose look is chosen by the style enum.
     * Unlike ink presets, it takes no base family and no smoothing.
     */
    private fun vectorPreset(
        id: String,
        @StringRes nameResId: Int,
        style: VectorBrushStyle,
        sizeMultiplier: Float,
        alphaMultiplier: Float
    ): BrushPreset {
        // The backend tag and VectorBrushConfig are set together so the two always agree for
        // vector presets.
        return BrushPreset(
            id = id,
            nameResId = nameResId,
            backend = BrushBackend.VECTOR,
            config = VectorBrushConfig(
                style = style,
                sizeMultiplier = sizeMultiplier,
                alphaMultiplier = alphaMultiplier
            )
        )
    }

    /**
     * Builds a BrushPreset tagged BrushBackend.STAMP. Beyond size and alpha, it carries the
     * spacing multiplier and the size and rotation jitter that control how stamps are laid along a
     * stroke.
     */
    private fun stampPreset(
        id: String,
        @StringRes nameResId: Int,
        style: StampBrushStyle,
        sizeMultiplier: Float,
        alphaMultiplier: Float,
        spacingMultiplier: Float,
        sizeJitterFraction: Float,
        rotationJitterDegrees: Float,
        nativeColor: Boolean
    ): BrushPreset {
        // Every argument is passed explicitly, so the defaults in StampBrushConfig never apply to
        // presets built here.
        return BrushPreset(
            id = id,
            nameResId = nameResId,
            backend = BrushBackend.STAMP,
            config = StampBrushConfig(
                style = style,
                sizeMultiplier = sizeMultiplier,
                alphaMultiplier = alphaMultiplier,
                spacingMultiplier = spacingMultiplier,
                sizeJitterFraction = sizeJitterFraction,
                rotationJitterDegrees = rotationJitterDegrees,
                nativeColor = nativeColor
            )
        )
    }
}
