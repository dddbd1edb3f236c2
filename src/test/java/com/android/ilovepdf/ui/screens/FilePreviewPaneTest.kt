/*
 * Runs the launcher on a tablet-sized screen, walks from the Files tab to a one-page PDF written
 * into shared storage, and checks that the PDF opens in a DocumentFragment inside MainActivity
 * instead of starting PdfReaderActivity. The stub servers start once for the class. setUp installs
 * the crash hook and shared storage before each test, and tearDown stops Koin, then fails the test
 * if the hook recorded a throwable. The launcher activity is not the screen under test:
 * MainActivity is built from the intent the launcher started, which is read back from the shadow
 * application.
 */
package com.android.ilovepdf.ui.screens

import android.app.Activity
import android.content.Intent
import android.os.Environment
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.Screens.click
import com.android.ilovepdf.presentation.viewmodel.Screens.texts
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.ui.activity.PdfReaderActivity
import com.pspdfkit.internal.DocumentFragment
import com.pspdfkit.ui.DocumentDescriptor
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** On a tablet-sized screen a PDF tapped in the file manager shows in the preview pane beside the files. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")  // expanded and at least 1200dp wide: the layout with a supporting pane
class FilePreviewPaneTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = ProgramServers.start()
    }

    /**
     * The hook registered in setUp writes here, and tearDown asserts it is still null, so a crash
     * reported during the test fails it even when every assertion passed.
     */
    private var crash: Throwable? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppTestSupport.device { crash = it }
        AppTestSupport.sharedStorage()
    }

    @After
    fun tearDown() {
        // stopKoin runs before the crash check, so a failing assertNull still leaves no global
        // Koin context behind for the next test.
        stopKoin()
        assertNull(crash)
    }

    @Test
    fun pdfTappedInTheFileManagerOpensInThePreviewPane() {
        // PDFBox needs its resource loader initialised with a Context before PDDocument is used,
        // and the parent folder must exist before save writes into it; the document gets one blank
        // page.
        val file = File(Environment.getExternalStorageDirectory(), "Reports/report.pdf").apply {
            PDFBoxResourceLoader.init(app); parentFile!!.mkdirs()
            PDDocument().use { it.addPage(PDPage()); it.save(this) }
        }
        Screens.start<Activity>(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // Draining nextStartedActivity until the component matches skips any other intents the
        // launcher started first.
        val next = await("the main screen") { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == MainActivity::class.java.name } }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Screens.pastPdfSdkLicence()

        // a node on screen (the closed modal drawer holds the tabs too, off screen)
        fun node(text: String) = await("'$text' among ${Screens.texts(main)}") {
            // Each poll idles for 50 ms and lays out the decor view again, so the bounds read by
            // the left-edge filter are current.
            Screens.idle(50); Screens.layOut(main.window.decorView)
            Screens.nodes(main.window.decorView).firstOrNull { text in it.texts() && it.boundsInWindow.left >= 0 }
        }
        // Each label is searched for only after the previous click, because each click opens the
        // next level.
        for (text in listOf("Files", "Internal storage", "Reports", "report.pdf")) node(text).click()

        node("Open in reader")  // the pane's, once the PDF SDK is ready
        // A fragment counts only once its document is non-null, so the path check below runs
        // against an opened document.
        val shown = await("the pane's document") { Screens.idle(50); main.supportFragmentManager.fragments.filterIsInstance<DocumentFragment>().firstOrNull { it.document != null } }
        // single() throws unless the descriptors argument holds exactly one entry, and that
        // entry's URI path must equal the file written above.
        assertEquals(file.path, shown.requireArguments().getParcelableArrayList<DocumentDescriptor>(DocumentFragment.ARG_DESCRIPTORS)!!.single().uri!!.path)
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == PdfReaderActivity::class.java.name })
    }
}
