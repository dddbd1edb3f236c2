package com.android.ilovepdf

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.Screens.texts
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.stubs.server.ProgramServers
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The screens a person reaches by touch from the launcher, on a phone of 360 by 740 dp. Each control is touched where
 * it shows, and each screen's texts and controls outside scrolling lists must have a size and lie on the screen. A PNG
 * of each screen goes to app/target/walk/; -Dwalk.dump=true prints each view's and node's place.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = ProgramServers.start()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private var crash: Throwable? = null
    private var step = 0
    private val faults = mutableListOf<String>()

    @Before
    fun setUp() = AppTestSupport.device { crash = it }

    @After
    fun tearDown() {
        stopKoin()
        assertNull(crash)
    }

    @Test
    fun everyScreenWithinThreeTouchesOfTheStartShowsItsControls() {
        AppTestSupport.sharedStorage()
        Screens.pastPdfSdkLicence()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)  // the person allows them
        val splash = Screens.start<Activity>(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        val main = Screens.start<Activity>(await("the main screen") { shadowOf(splash).nextStartedActivity })
        look("home", main)
        tap(main, app.getString(R.string.bottom_nav_files))
        look("files", main)
        tap(main, app.getString(R.string.bin_title_name))
        look("bin", opened(main))
        tap(main, app.getString(R.string.bottom_nav_scanner))
        look("scanner", main)
        tap(main, "Toggle menu")  // the round button's own description, in the code
        tap(main, app.getString(R.string.scanner_add_page_from_camera))
        look("camera", opened(main), waitsForPicture = setOf(R.id.flashButton))  // the stand-in camera has no flash modes
        tap(main, app.getString(R.string.bottom_nav_tools))
        look("tools", main)
        tap(main, "Search")  // the search icon's description, in the code
        look("search", opened(main))
        tap(main, app.getString(R.string.merge))
        val tool = opened(main)
        look("merge", tool)
        tap(tool, app.getString(R.string.downloads))
        look("merge-downloads", tool)
        tap(main, app.getString(R.string.bottom_nav_settings))
        look("settings", main)
        tap(main, app.getString(R.string.upgrade_to_premium))
        look("premium", opened(main))
        tap(main, app.getString(R.string.help_contact))
        look("contact", opened(main))
        tap(main, app.getString(R.string.restore_purchases))
        look("restore", await("the dialog") { ShadowDialog.getLatestDialog()?.window?.decorView })
        // another way in: a PDF shared from another app
        val pdf = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }, "shared.pdf")
        app.assets.open("guide/User guide.pdf").use { input -> pdf.outputStream().use(input::copyTo) }
        look("shared", Screens.start<Activity>(Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf))))
        assertEquals("texts or controls that are 0 px or off the screen", emptyList<String>(), faults)
    }

    /** The activity the last touch started, as the system starts it. */
    private fun opened(from: Activity): Activity = Screens.start(await("an activity") { shadowOf(from).nextStartedActivity })

    /**
     * Touches the Compose node or View that shows [text] (or the node that [accept]s), where it shows, after checking
     * that it has a size on the screen and, for a View, that nothing covers it. A list is scrolled to it first.
     */
    private fun tap(activity: Activity, text: String, accept: (SemanticsNode) -> Boolean = { text in it.texts() }) {
        val root = activity.window.decorView
        val (x, y) = await("'$text' on the screen among ${Screens.texts(activity)}") {
            Screens.idle(50)
            Screens.layOut(root)
            val nodes = Screens.nodes(root)
            val found = nodes.firstOrNull { accept(it) && it.layoutInfo.isPlaced && clickable(it) != null }
            // a person scrolls the list until the control shows whole above the list's end (outside it, it has no bounds)
            val list = (found?.let { f -> generateSequence(f.parent) { it.parent } } ?: nodes.asSequence())
                .firstOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) != null && it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
            if (list != null && (found == null || clickable(found)!!.boundsInWindow.let { it.height <= 0f || it.bottom > list.boundsInWindow.bottom })) {
                list.config[SemanticsActions.ScrollBy].action?.invoke(0f, 200f)
                return@await null
            }
            found?.let { node ->
                val b = clickable(node)!!.boundsInWindow
                assertOnScreen(root, "'$text'", b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt())
                b.center.x to b.center.y
            } ?: views(root).firstOrNull { it is TextView && it.text.toString() == text }?.let { view ->
                var v = view
                while (!v.isClickable) v = v.parent as? View ?: error("nothing takes a touch at '$text'")
                val at = IntArray(2).also(v::getLocationInWindow)
                assertOnScreen(root, "'$text'", at[0], at[1], at[0] + v.width, at[1] + v.height)
                val x = at[0] + v.width / 2f
                val y = at[1] + v.height / 2f
                assertEquals("the view that takes a touch at '$text'", v, top(root, x.toInt(), y.toInt()))
                x to y
            }
        }
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
            Screens.idle(50)
        }
        Screens.idle(300)
    }

    private fun clickable(node: SemanticsNode): SemanticsNode? =
        generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }

    private fun assertOnScreen(root: View, what: String, left: Int, top: Int, right: Int, bottom: Int) {
        check(right > left && bottom > top) { "$what is 0 px: [$left,$top][$right,$bottom]" }
        check(left >= 0 && top >= 0 && right <= root.width && bottom <= root.height) {
            "$what is off the ${root.width}x${root.height} screen: [$left,$top][$right,$bottom]"
        }
    }

    /** The clickable view a touch at ([x], [y]) reaches first: the last drawn child that holds the point. */
    private fun top(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        val at = IntArray(2).also(view::getLocationInWindow)
        if (x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) top(view.getChildAt(i), x, y)?.let { return it }
        return view.takeIf { it.isClickable }
    }

    private fun views(view: View): List<View> =
        if (view.visibility != View.VISIBLE) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun scrolls(view: View) = view is RecyclerView || view is ScrollView || view is NestedScrollView ||
        view is HorizontalScrollView || view is AdapterView<*> || view is ViewPager || view.javaClass.simpleName == "ViewPager2"

    /**
     * Writes the screen's PNG, prints its places when asked, and checks that each View text and control that isn't in a
     * scrolling list has a size and lies on the screen (Compose screens are checked where they are touched).
     */
    private fun look(name: String, activity: Activity, waitsForPicture: Set<Int> = emptySet()) = look(name, activity.window.decorView, waitsForPicture)

    /** [waitsForPicture]: ids of controls that code gives a picture only once the device offers what they show. */
    private fun look(name: String, root: View, waitsForPicture: Set<Int> = emptySet()) {
        repeat(5) { Screens.idle(100) }
        Screens.layOut(root)
        val png = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(png))
        File("target/walk/${++step}-$name.png").apply { parentFile.mkdirs() }.outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val dump = System.getProperty("walk.dump") != null
        if (dump) println("== $step $name: ${root.context.javaClass.simpleName} ${root.width}x${root.height}")
        fun walk(view: View, inList: Boolean) {
            if (view.visibility != View.VISIBLE) return
            val at = IntArray(2).also(view::getLocationInWindow)
            val text = (view as? TextView)?.text?.toString().orEmpty()
            val place = "[${at[0]},${at[1]}][${at[0] + view.width},${at[1] + view.height}]"
            val label = "${view.javaClass.simpleName} ${runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")} '$text'"
            if (dump) println("  $place $label")
            if (!inList && (text.isNotBlank() || view.hasOnClickListeners()) && view.id !in waitsForPicture) {
                runCatching {
                    assertOnScreen(root, label, at[0], at[1], at[0] + view.width, at[1] + view.height)
                    val shown = Rect()
                    check(view.getGlobalVisibleRect(shown) && shown.width() == view.width && shown.height() == view.height) { "$label is cut off by its parents: $place shows $shown" }
                }.onFailure { faults += "$name: ${it.message}" }
            }
            (view as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { walk(g.getChildAt(it), inList || scrolls(view)) } }
        }
        walk(root, false)
        if (dump) for (node in Screens.nodes(root)) node.boundsInWindow.let { b ->
            println("  [${b.left.toInt()},${b.top.toInt()}][${b.right.toInt()},${b.bottom.toInt()}] node ${node.texts()}")
        }
    }
}
