package com.android.ilovepdf.ui.fragment.tools

import android.view.View
import android.widget.TextView
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.local.task.LocalToolFixtures
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.Screens.click
import com.android.ilovepdf.presentation.viewmodel.Screens.texts
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * Tool configuration screens opened from the file manager with the file chosen (ToolsExecutionActivity avoiding the
 * selection). The activity builds its navigation host only once the PDF SDK has started, which the licence refuses:
 * these tests begin behind that check, doing what the activity does then.
 */
@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    private var crash: Throwable? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AppTestSupport.device { crash = it }

    @After
    fun tearDown() {
        stopKoin()
        assertNull(crash)
    }

    private fun open(tool: Tools, file: File): ToolsExecutionActivity {
        val model = FileModel(
            name = file.name, type = FileType.DOC, path = file.path, extension = file.extension, creationDate = file.lastModified(),
            size = file.length(), totalFiles = 0, isFavorite = false, nameWithoutExtension = file.nameWithoutExtension
        )
        val activity = Screens.start<ToolsExecutionActivity>(ToolsExecutionActivity.getIntentAvoidingSelection(app, tool, listOf(file.extension), listOf(model)))
        await("the licence refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.generic_error) } }
        ToolsExecutionActivity::class.java.getDeclaredMethod("setupNavigationHost").apply { isAccessible = true }.invoke(activity)
        Screens.idle(500)
        return activity
    }

    @Test
    fun resizeImageOpensWithItsPreviewSheet() {
        val dir = LocalToolFixtures.dir("resize")
        val activity = open(Tools.ResizeImage, LocalToolFixtures.png(File(dir, "photo.png"), LocalToolFixtures.wordImage("PHOTO")))
        val sheet = await("the preview sheet") { activity.findViewById<View>(R.id.bottomSheet) }
        val behavior = BottomSheetBehavior.from(sheet)
        sheet.performClick()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
    }

    @Test
    fun pdfAButtonChecksTheChosenFileWithThePdfSdk_whichTheLicenceStops() {
        val dir = LocalToolFixtures.dir("pdfa")
        val activity = open(Tools.PdfA, LocalToolFixtures.pdf(File(dir, "a.pdf"), 300f to 300f))
        Screens.node(activity, app.getString(R.string.pdf_a))  // the title; the button below it bears the same text
        Screens.nodes(activity.window.decorView).last { app.getString(R.string.pdf_a) in it.texts() }.click()
        val message = await("a reaction") { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text }
        assertEquals(app.getString(R.string.generic_error), message.toString())
    }
}
