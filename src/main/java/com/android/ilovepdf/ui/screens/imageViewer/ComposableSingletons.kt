/*
 * Holds ready-made composable lambdas for the crop and edit screens as values inside objects,
 * grouped by screen in nested objects. Each lambda instance is created once, when its object
 * initialises, and the same instance is reused wherever it is referenced. The crop entry builds a
 * whole screen from fixed inputs. The edit entries are small text slots that only call
 * stringResource and Text.
 */
package com.android.ilovepdf.ui.screens.imageViewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.AspectRatioOption
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropUiActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state.CropUiState

internal object ComposableSingletons {

    object CropScreenKt {

        // Crop screen with a default state and no-op actions.
        internal val defaultCropScreen = @Composable {
            // The state has Custom selected, and the same five aspect-ratio options appear in both
            // the list and the set. Each of the ten action callbacks is a no-op kept by remember,
            // so its instance survives recomposition. Explicit type arguments are given wherever
            // the callback takes a parameter, because a bare {} would otherwise be inferred as ()
            // -> Unit.
            CropScreen(
                CropUiState(
                    "",
                    CropState(),
                    CropConfig(),
                    AspectRatioOption.Custom,
                    listOf(
                        AspectRatioOption.Custom,
                        AspectRatioOption.Original,
                        AspectRatioOption.Preset(1, 1),
                        AspectRatioOption.Preset(4, 3),
                        AspectRatioOption.Preset(16, 9)
                    ),
                    setOf(
                        AspectRatioOption.Custom,
                        AspectRatioOption.Original,
                        AspectRatioOption.Preset(1, 1),
                        AspectRatioOption.Preset(4, 3),
                        AspectRatioOption.Preset(16, 9)
                    )
                ),
                CropUiActions(
                    remember { {} },
                    remember { {} },
                    remember { {} },
                    remember<(AspectRatioOption) -> Unit> { {} },
                    remember<(Dp) -> Unit> { {} },
                    remember<(Float) -> Unit> { {} },
                    remember { {} },
                    remember { {} },
                    remember<(Float) -> Unit> { {} },
                    remember<(ImageBitmap) -> Unit> { {} }
                )
            )
        }

    }

    /**
     * Text slots for the edit screen's dialog buttons, titles and messages.
     */
    object EditScreenKt {

        /**
         * The RowScope receiver lets this lambda fill slots typed RowScope.() -> Unit, such as a
         * Material 3 button's content.
         */
        internal val cancelText: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.cancel))
        }

        internal val deleteText: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.delete))
        }

        /**
         * Colour and style are read from ILovePDFColors.current and ILovePDFTypography.current
         * when composed: primary text in the large emphasized title style.
         */
        internal val cancelChangesTitle: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.img_viewer_cancel_changes_title),
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.current.title.large.emphasized
            )
        }

        /**
         * Same lookup as the title, but with secondary text colour and the large regular body
         * style.
         */
        internal val cancelChangesDescription: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.img_viewer_cancel_changes_description),
                color = ILovePDFColors.current.text.secondary,
                style = ILovePDFTypography.current.body.large.regular
            )
        }

        /**
         * The clear-all texts set no colour or style, so Text falls back to its defaults, unlike
         * the cancel-changes pair.
         */
        internal val clearAllDrawsTitle: @Composable () -> Unit = {
            Text(text = stringResource(R.string.img_viewer_clear_all_draws_title))
        }

        internal val clearAllDrawsText: @Composable () -> Unit = {
            Text(text = stringResource(R.string.img_viewer_clear_all_draws_text))
        }

    }

}
