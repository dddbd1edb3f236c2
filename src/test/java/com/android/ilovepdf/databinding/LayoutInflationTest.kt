/*
 * Inflates a sample of layouts through their generated binding classes. Each bound property must
 * be the same object that findViewById returns for its id in the inflated root. All inflation goes
 * through one inflater themed with Theme_ILovePdf, and Fresco is initialised before each test. The
 * tablet test runs under sw600dp, where fragment_tools lacks three views, so their binding fields
 * are null.
 */
package com.android.ilovepdf.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import com.android.ilovepdf.R
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A sample of the View screens' layouts (activities, fragments, list items, dialogs and bottom sheets, the app's own
 * AutoFitGridRecyclerView and MiddleEllipsingMultilineTextView, and fragment_tools' sw600dp variant) inflated through
 * their binding classes in a context with the manifest's theme, Theme.ILovePdf (Material3 widgets need it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutInflationTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * The theme is wrapped around the context here because the plain Application carries none, and
     * the Material3 widgets fail to inflate without it.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(context, R.style.Theme_ILovePdf))

    // SimpleDraweeView (file rows, profile header, banner) throws unless Fresco was initialised.
    @Before
    fun initFresco() = Fresco.initialize(context)

    /** Each bound view is in the inflated tree under its id. */
    private fun assertBound(root: View, vararg views: View) =
        views.forEach { assertSame(it, root.findViewById<View>(it.id)) }

    @Test
    fun sampleOfLayoutsInflatesWithTheirBoundViews() {
        // activities
        ActivityContactFormBinding.inflate(inflater).run {
            // Included layouts are checked through their binding's root, which must carry the
            // include's id in the parent tree.
            assertBound(root, topAppBar, name, email, message, includeReport.root, includeUploadLogSwitch.root, nextInclude.root)
        }
        ActivityWebViewBinding.inflate(inflater).run { assertBound(root, topAppBar, webView) }
        ActivityChangePreferencesTransitionBinding.inflate(inflater).run { assertBound(root, progress) }
        // fragments
        FragmentSettingsBinding.inflate(inflater).run {
            assertBound(root, includeProfile.root, includeDarkMode.root, includeMobileData.root, includeLanguage.root, logOut, version)
        }
        FragmentFilesBinding.inflate(inflater).run { assertBound(root, emptyState.root, filesRecycler, progress) }
        // composeView is only checked for presence; nothing is composed into it.
        FragmentHomeBinding.inflate(inflater).run { assertBound(root, topAppBar, composeView) }
        FragmentToolsBinding.inflate(inflater).run {
            // These four fields are nullable because the sw600dp variant lacks them. On the
            // default configuration they must exist, and !! throws if one is missing.
            assertBound(root, topAppBar, recycler, progress, contentContainer!!, nestedScrollView!!, includeBanner!!.root)
        }
        // list items
        FileItemBinding.inflate(inflater).run { assertBound(root, name, description, frescoImageIcon, more) }
        // Each row below names every view its binding exposes, so a removed or renamed id fails at
        // compile time or in assertBound.
        BinFileItemBinding.inflate(inflater).run { assertBound(root, name, description, docIcon, originalPath, progress) }
        ItemOcrLanguageBinding.inflate(inflater).run { assertBound(root, title, check, downloadButton, downloading) }
        ItemCloudStorageTypeBinding.inflate(inflater).run { assertBound(root, icon, title, addAccount, recycler) }
        // dialogs and bottom sheets
        FilesBottomSheetBinding.inflate(inflater).run { assertBound(root, title, bottomSheetShare, bottomSheetMoveToBin, bottomSheetTools) }
        OcrBottomSheetBinding.inflate(inflater).run { assertBound(root, ocrText, copyAll, share, generateButton) }
        // assertBound uses assertSame, so a duplicate id that findViewById resolves to an earlier
        // view fails too.
        DialogPasswordBinding.inflate(inflater).run { assertBound(root, text, check, cancelButton, okButton) }
        DialogColorBinding.inflate(inflater).run { assertBound(root, colorPreview, colorCode, recycler, okButton) }
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletVariantOfToolsLeavesOutItsNullableViews() {
        // Under sw600dp the binding inflates the tablet variant of fragment_tools.
        FragmentToolsBinding.inflate(inflater).run {
            // The three views shared with the phone layout must still be bound.
            assertBound(root, topAppBar, recycler, progress)
            // The three views that only the phone layout has are null here rather than missing at
            // compile time, which is why the default test needs !!.
            assertNull(contentContainer)
            assertNull(nestedScrollView)
            assertNull(includeBanner)
        }
    }
}
