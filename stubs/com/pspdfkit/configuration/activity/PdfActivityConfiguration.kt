// Stand-in for the Nutrient/PSPDFKit SDK viewer settings (com.pspdfkit.configuration.activity; no registry
// serves the SDK): the options the app sets, kept as a Parcelable value for the PdfActivity stand-in.
package com.pspdfkit.configuration.activity

import android.content.Context
import android.os.Parcelable
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures
import com.pspdfkit.configuration.forms.SignaturePickerOrientation
import com.pspdfkit.configuration.page.PageFitMode
import com.pspdfkit.configuration.page.PageLayoutMode
import com.pspdfkit.configuration.page.PageScrollDirection
import com.pspdfkit.configuration.page.PageScrollMode
import com.pspdfkit.configuration.theming.ThemeMode
import kotlinx.parcelize.Parcelize

enum class ThumbnailBarMode { THUMBNAIL_BAR_MODE_NONE, THUMBNAIL_BAR_MODE_DEFAULT, THUMBNAIL_BAR_MODE_FLOATING, THUMBNAIL_BAR_MODE_SCROLLABLE }

/**
 * Only three modes exist here; the SDK's enum also has further automatic variants, such as
 * USER_INTERFACE_VIEW_MODE_AUTOMATIC_BORDER_PAGES.
 */
enum class UserInterfaceViewMode { USER_INTERFACE_VIEW_MODE_AUTOMATIC, USER_INTERFACE_VIEW_MODE_VISIBLE, USER_INTERFACE_VIEW_MODE_HIDDEN }

@Parcelize
data class PdfActivityConfiguration(
    val activityTitle: String? = null,
    val isShowDocumentTitleOverlayEnabled: Boolean = true,
    val isSettingsItemEnabled: Boolean = true,
    val userInterfaceViewMode: UserInterfaceViewMode = UserInterfaceViewMode.USER_INTERFACE_VIEW_MODE_AUTOMATIC,
    val scrollDirection: PageScrollDirection = PageScrollDirection.HORIZONTAL,
    val layoutMode: PageLayoutMode = PageLayoutMode.AUTO,
    val scrollMode: PageScrollMode = PageScrollMode.PER_PAGE,
    val themeMode: ThemeMode = ThemeMode.DEFAULT,
    val isToGrayscale: Boolean = false,
    val isShowNavigationButtonsEnabled: Boolean = true,
    val isContentEditingEnabled: Boolean = true,
    val annotationReplyFeatures: AnnotationReplyFeatures = AnnotationReplyFeatures.ENABLED,
    val isRedactionUiEnabled: Boolean = false,
    val isAutosaveEnabled: Boolean = true,
    @LayoutRes val layout: Int = 0,
    val thumbnailBarMode: ThumbnailBarMode = ThumbnailBarMode.THUMBNAIL_BAR_MODE_DEFAULT,
    val isMultithreadedRenderingEnabled: Boolean = true,
    @StyleRes val theme: Int = 0,
    val isPrintingEnabled: Boolean = true,
    val signaturePickerOrientation: SignaturePickerOrientation = SignaturePickerOrientation.AUTOMATIC,
    val isReaderViewEnabled: Boolean = false,
    val fitMode: PageFitMode = PageFitMode.FIT_TO_SCREEN,
) : Parcelable {

    class Builder {
        private var c: PdfActivityConfiguration

        constructor(context: Context) {
            c = PdfActivityConfiguration()
        }

        constructor(configuration: PdfActivityConfiguration) {
            c = configuration
        }

        private fun set(change: PdfActivityConfiguration.() -> PdfActivityConfiguration): Builder = apply { c = c.change() }

        fun settingsMenuEnabled(enabled: Boolean) = set { copy(isSettingsItemEnabled = enabled) }
        fun setUserInterfaceViewMode(mode: UserInterfaceViewMode) = set { copy(userInterfaceViewMode = mode) }
        fun scrollDirection(direction: PageScrollDirection) = set { copy(scrollDirection = direction) }
        fun layoutMode(mode: PageLayoutMode) = set { copy(layoutMode = mode) }
        fun scrollMode(mode: PageScrollMode) = set { copy(scrollMode = mode) }
        fun themeMode(mode: ThemeMode) = set { copy(themeMode = mode) }
        fun toGrayscale(grayscale: Boolean) = set { copy(isToGrayscale = grayscale) }
        fun documentTitleOverlayEnabled(enabled: Boolean) = set { copy(isShowDocumentTitleOverlayEnabled = enabled) }
        fun navigationButtonsEnabled(enabled: Boolean) = set { copy(isShowNavigationButtonsEnabled = enabled) }
        fun contentEditingEnabled(enabled: Boolean) = set { copy(isContentEditingEnabled = enabled) }
        fun annotationReplyFeatures(features: AnnotationReplyFeatures) = set { copy(annotationReplyFeatures = features) }
        fun setRedactionUiEnabled(enabled: Boolean) = set { copy(isRedactionUiEnabled = enabled) }
        fun autosaveEnabled(enabled: Boolean) = set { copy(isAutosaveEnabled = enabled) }
        fun layout(@LayoutRes layout: Int) = set { copy(layout = layout) }
        fun setThumbnailBarMode(mode: ThumbnailBarMode) = set { copy(thumbnailBarMode = mode) }
        fun setMultithreadedRenderingEnabled(enabled: Boolean) = set { copy(isMultithreadedRenderingEnabled = enabled) }
        fun theme(@StyleRes theme: Int) = set { copy(theme = theme) }
        fun printingEnabled(enabled: Boolean) = set { copy(isPrintingEnabled = enabled) }
        fun setSignaturePickerOrientation(orientation: SignaturePickerOrientation) = set { copy(signaturePickerOrientation = orientation) }
        fun enableReaderView(enabled: Boolean) = set { copy(isReaderViewEnabled = enabled) }
        fun fitMode(mode: PageFitMode) = set { copy(fitMode = mode) }
        fun build(): PdfActivityConfiguration = c
    }
}
