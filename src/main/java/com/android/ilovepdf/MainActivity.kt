/*
 * Hosts the app's main screen. onCreate builds a Compose tree of theme reveal, shared transitions,
 * an outer app back stack and a tabbed shell with a supporting pane, then warms up the PDF SDK,
 * registers a tab-change receiver and enqueues background workers. Tab requests travel as a
 * broadcast: the setup methods call sendTabSelectedSignal, the receiver calls onTabChange, and
 * that either turns the tab into a deep link for the view model or selects a bottom navigation
 * item when view binding exists. View model Info events open the rate dialog, interstitial or
 * promo screens, and companion builders create task-clearing intents back into this activity.
 */
package com.android.ilovepdf

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.rememberNavController
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.android.ilovepdf.databinding.ActivityMainBinding
import com.android.ilovepdf.deep_linking.DeepLinkProvider
import com.android.ilovepdf.deep_linking.DeepLinkTarget
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.MainViewModel
import com.android.ilovepdf.presentation.viewmodel.home.HomeSharedViewModel
import com.android.ilovepdf.service.IndexFilesWorker
import com.android.ilovepdf.service.RecentFilesWorker
import com.android.ilovepdf.service.broadcast.TabsBroadcastReceiver
import com.android.ilovepdf.ui.activity.BaseActivity
import com.android.ilovepdf.ui.activity.InAppPromoActivity
import com.android.ilovepdf.ui.activity.InterstitialActivity
import com.android.ilovepdf.ui.components.containers.CanonicalLayoutWithAnimatedSupportingPane
import com.android.ilovepdf.ui.components.containers.rememberSupportingPaneState
import com.android.ilovepdf.ui.components.support_pane.PdfPreviewSupportPane
import com.android.ilovepdf.ui.components.transitions.CircularThemeReveal
import com.android.ilovepdf.ui.composition_local.LocalDeviceUtils
import com.android.ilovepdf.ui.composition_local.LocalSharedTransitionScope
import com.android.ilovepdf.ui.dialog.RateAppDialogFragment
import com.android.ilovepdf.ui.fragment.SideFragment
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.SideBarItemModel
import com.android.ilovepdf.ui.navigation.MainNavHost
import com.android.ilovepdf.ui.navigation.MainNavigationWrapper
import com.android.ilovepdf.ui.navigation.SupportPaneContent
import com.android.ilovepdf.ui.navigation.TabbedScreen
import com.android.ilovepdf.ui.navigation.app_navigator.AppNavigator
import com.android.ilovepdf.ui.screens.ApplicationScreen
import com.android.ilovepdf.ui.utils.CustomOutlineProvider
import com.android.ilovepdf.ui.utils.DeviceUtils
import com.android.ilovepdf.utils.FeatureBadges
import com.android.ilovepdf.utils.FeatureUtils
import com.android.ilovepdf.utils.MainTabs
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.SettingsManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Also serves as the side bar callback (onNavigationSelected) and the rate dialog listener, so
 * those components route their choices back through the same tab-signal path as the bottom
 * navigation.
 */
class MainActivity : BaseActivity(),
    SideFragment.SideFragmentCallback,
    RateAppDialogFragment.RateDialogListener {

    /**
     * Read by the view-based methods (setupActivity, bottom navigation, badges, scroll parallax).
     * onCreate does not assign it, so onTabChange checks isInitialized before touching it.
     */
    private lateinit var binding: ActivityMainBinding
    internal val viewModel by viewModel<MainViewModel>()
    private val homeSharedViewModel by viewModel<HomeSharedViewModel>()
    internal val settingsManager: SettingsManager by inject()
    internal val tracker by inject<AnalyticsTracker>()
    private var storedFragmentPosition: Int? = null
    private val deviceUtils by inject<DeviceUtils>()
    private val pdfSdkInitializer by inject<PdfSdkInitializer>()

    /**
     * Set by the badge show and hide methods; openToolsFromIntent raises it only while it selects
     * the Tools tab and then lowers it again.
     */
    private var shouldShowToolNewFeature = false
    /**
     * Built at construction so the callback is in place before registration; registered in
     * onCreate and unregistered in onDestroy, and each received tab goes to onTabChange.
     */
    private val tabsBroadcastReceiver = TabsBroadcastReceiver().apply {
        setOnChangeTab { onTabChange(it) }
    }

    @OptIn(
        ExperimentalMaterial3AdaptiveApi::class,
        ExperimentalSharedTransitionApi::class,
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is laid out edge to edge from the first
        // frame.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            // Holds the dark mode the user asked for, seeded from the view model; remember keeps
            // it across recompositions, and the view model is only updated once the reveal
            // animation finishes.
            val isDarkModeState = remember { mutableStateOf(viewModel.isDarkMode) }
            val viewState by viewModel.viewStateLiveData.collectAsState()
            val navController = rememberNavController()
            // Mirrors the nested screens' contextual mode: onContextualModeChanged writes it and
            // MainNavigationWrapper reads it as isContextualMode.
            val canNavigateBackState = remember { mutableStateOf(false) }
            // Uses rememberSaveable with SupportPaneContent.Saver so the chosen pane content, such
            // as a PDF preview path, survives recreation; it starts as None.
            val supportPaneContent = rememberSaveable(stateSaver = SupportPaneContent.Saver) {
                mutableStateOf<SupportPaneContent>(SupportPaneContent.None)
            }
            val paneState = rememberSupportingPaneState(false)

            // Re-evaluated on each recomposition with the current intent, but appNavigator below
            // is created once inside remember and keeps the back stack from the first composition.
            val backstack = viewModel.getNavBackStack(intent)
            val appNavigator = remember { AppNavigator(backstack) }
            val coroutineScope = rememberCoroutineScope()
            ILovePDFTheme(
                dynamicColor = false,
            ) {

                // The content receives the mode mid-transition plus a toggle that starts the
                // reveal from a screen offset; only when the animation ends are the activity theme
                // updated and the choice stored through changeDarkMode.
                CircularThemeReveal(
                    isDark = isDarkModeState.value,
                    onAnimationFinished = { newValue ->
                        updateActivityTheme(newValue)
                        viewModel.changeDarkMode(newValue)
                    },
                ) { isDarkModeTransition, toggleWithOffset ->
                    SharedTransitionLayout {
                        // Provides the shared transition scope and device utilities to every
                        // descendant, so nested screens can join shared element transitions
                        // without passing them as parameters.
                        CompositionLocalProvider(
                            LocalSharedTransitionScope provides this,
                            LocalDeviceUtils provides deviceUtils,
                        ) {
                            // Outer stack, starting at TabbedScreen, for screens that cover the
                            // whole tabbed shell; it differs from the inner backstack above only
                            // in letter case, so the two are easy to mix up.
                            val backStack = rememberNavBackStack(TabbedScreen)
                            val tabbedNavigator = remember { AppNavigator(backStack) }
                            val tabbedCoroutineScope = rememberCoroutineScope()

                            // ApplicationScreen renders the outer stack, using the tabbedScreen
                            // lambda for the TabbedScreen entry, and its onBack pops the outer
                            // stack only.
                            ApplicationScreen(
                                appBackStack = backStack,
                                tabbedScreen = {
                                    Surface {
                                        // The selected tab comes from the inner navigator and the
                                        // bottom bar hides when isBottomBarVisible is false;
                                        // navigateToTopLevelDestination is wrapped in remember so
                                        // the lambda keeps one identity across recompositions.
                                        MainNavigationWrapper(
                                            selectedDestination = appNavigator.getTopForNavigation(),
                                            navigateToTopLevelDestination = remember { { appNavigator.topNavigation(it) } },
                                            isContextualMode = canNavigateBackState.value,
                                            isFullScreen = !appNavigator.isBottomBarVisible(),
                                            content = {
                                                CanonicalLayoutWithAnimatedSupportingPane(
                                                    mainPaneContent = {
                                                        MainNavHost(
                                                            backStack = backstack,
                                                            onBack = {
                                                                coroutineScope.launch {
                                                                    // Inner navigation runs in the composition's
                                                                    // coroutine scope, which is cancelled when this part
                                                                    // of the tree leaves composition.
                                                                    appNavigator.back()
                                                                }
                                                            },
                                                            onNavigate = { destination ->
                                                                coroutineScope.launch {
                                                                    appNavigator.navigate(destination)
                                                                }
                                                            },
                                                            onNavigateOutside = { destination ->
                                                                tabbedCoroutineScope.launch {
                                                                    // Destinations opened outside the tabs are pushed
                                                                    // onto the outer stack, so they cover the whole
                                                                    // tabbed shell instead of one tab.
                                                                    tabbedNavigator.navigate(destination)
                                                                }
                                                            },
                                                            navController = navController,
                                                            onContextualModeChanged = {
                                                                canNavigateBackState.value = it
                                                            },
                                                            onSupportPaneChanged = {
                                                                supportPaneContent.value = it
                                                                if (supportPaneContent.value != SupportPaneContent.None) {
                                                                    // Only non-None content opens the pane; setting None
                                                                    // here does not close it, closing happens in the
                                                                    // preview's onClose.
                                                                    paneState.open()
                                                                }
                                                            },
                                                            onFullScreenChanged = { viewModel.setFullScreen(it) },
                                                            isDarkTheme = isDarkModeTransition,
                                                            onDarkModeClick = { isDark, offset ->
                                                                isDarkModeState.value = isDark
                                                                toggleWithOffset(offset)
                                                            },
                                                        )
                                                    },
                                                    supportingPaneContent = {
                                                        when (val state = supportPaneContent.value) {
                                                            is SupportPaneContent.None -> {
                                                                Box(
                                                                    modifier = Modifier
                                                                        .fillMaxSize()
                                                                        .background(Color.Magenta),
                                                                )
                                                            }

                                                            is SupportPaneContent.PdfPreview -> {
                                                                // Closing resets the content to None and closes the
                                                                // pane, so the next onSupportPaneChanged call opens
                                                                // it fresh.
                                                                PdfPreviewSupportPane(
                                                                    path = state.path,
                                                                    onClose = {
                                                                        supportPaneContent.value = SupportPaneContent.None
                                                                        paneState.close()
                                                                    },
                                                                )
                                                            }
                                                        }
                                                    },
                                                    state = paneState,
                                                )
                                            },
                                        )
                                    }
                                },
                                onBack = {
                                    tabbedCoroutineScope.launch {
                                        // The outer back action pops the app-level stack, separate
                                        // from the inner navigator's back.
                                        tabbedNavigator.back()
                                    }
                                },
                            )
                        }
                    }
                }

            }
        }

        // Runs after setContent; the receiver is registered before anything can send a tab signal,
        // and the observers are attached before initSetup runs.
        warmUpPdfSdkAfterFirstFrame()
        registerTabsBroadcastReceiver()
        setupRecentFilesCheckerWorker()
        setupIndexFilesWorker()
        setupObservers()
        viewModel.initSetup()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }
    }

    private fun warmUpPdfSdkAfterFirstFrame() {
        // Posting to the decor view defers the SDK warm-up to a later main-thread message instead
        // of running it inside onCreate.
        window.decorView.post {
            pdfSdkInitializer.warmUp()
        }
    }

    private fun registerTabsBroadcastReceiver() {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, and the filter
        // accepts only the "CHANGE_TAB" action that TabsBroadcastReceiver sends.
        ContextCompat.registerReceiver(
            /* context = */ this,
            /* receiver = */ tabsBroadcastReceiver,
            /* filter = */ IntentFilter("CHANGE_TAB"),
            /* flags = */ ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    /**
     * View-based setup; it reads binding.root, so binding must be assigned before this is called.
     * The content view is set before the bottom navigation and divider because those read views
     * from it.
     */
    private fun setupActivity() {
        setupObservers()
        viewModel.initSetup()

        setContentView(binding.root)
        setupBottomNavigation()
        setupBottomNavigationDivider()
        putFragmentNavigatorIfPossible()

        openFragmentFromIntentIfNecessary(intent)
        setupScrollObservers()
    }

    private fun setupBottomNavigation() {
        // Calls on bottomNav are null-safe because layouts without a bottom navigation view leave
        // the binding field null.
        binding.bottomNav?.outlineProvider = CustomOutlineProvider(0f, 1f, 1.015f, -5)
        // Reselecting Files runs selectFragment again and resends its tab signal; reselecting any
        // other item does nothing.
        binding.bottomNav?.setOnItemReselectedListener {
            if (it.itemId == R.id.files_fragment) {
                selectFragment(it)
            }
        }
        binding.bottomNav?.setOnItemSelectedListener {
            selectFragment(it)
        }
    }

    /**
     * Maps a bottom navigation item to its tab signal; an unknown id throws, and returning true
     * lets the view mark the item as selected.
     */
    private fun selectFragment(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.files_fragment -> {
                setupFilesFragment()
            }

            R.id.tools_fragment -> {
                setupToolsFragment()
            }

            R.id.scanner_fragment -> {
                setupLandingScannerFragment()
            }

            R.id.settings_fragment -> {
                setupSettingsFragment()
            }


            R.id.home_fragment -> {
                setupHomeFragment()
            }

            else -> throw Exception()

        }
        return true
    }

    private fun setupBottomNavigationDivider() {
        // On tablets from API 28 the system navigation bar divider is tinted, since
        // navigationBarDividerColor exists only from that level; older tablets show the separator
        // view from the layout.
        if (resources.getBoolean(R.bool.isTablet)) {
            if (Build.VERSION.SDK_INT >= 28) {
                val color = resources.getColor(R.color.divider_color, null)
                window.navigationBarDividerColor = color
            } else {
                binding.bottomSeparator?.visibility = View.VISIBLE
            }
        }
    }

    private fun getAllFilesPermission() {
        try {
            val uri = Uri.parse("package:com.solsatro.www")
            // From API 30, if the app lacks all-files access, the settings page for that
            // permission is opened; any exception, such as no activity handling the intent, is
            // reported to Crashlytics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri)
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun putFragmentNavigatorIfPossible() {
        // The navigator is set up only when the isTablet resource is true.
        if (resources.getBoolean(R.bool.isTablet)) {
            setupFragmentNavigator()
        }
    }

    private fun setupFragmentNavigator() {

    }

    /**
     * Same mapping as selectFragment, keyed by side bar ids; an unknown id throws.
     */
    override fun onNavigationSelected(itemId: Int) {
        when (itemId) {
            SideBarItemModel.FILES.id -> {
                setupFilesFragment()
            }

            SideBarItemModel.SCANNER.id -> {
                setupLandingScannerFragment()
            }

            SideBarItemModel.SETTINGS.id -> {
                setupSettingsFragment()
            }

            SideBarItemModel.TOOLS.id -> {
                setupToolsFragment()
            }

            SideBarItemModel.HOME.id -> {
                setupHomeFragment()
            }

            else -> throw Exception()

        }
    }

    private fun setupToolsFragment() {
        // Like the other setup methods, this only broadcasts the tab, and the actual switch
        // happens in onTabChange.
        sendTabSelectedSignal(MainTabs.ToolsTab)
        safeExecution {
            lifecycleScope.launch {
            }
        }
    }

    private fun setupHomeFragment() {
        sendTabSelectedSignal(MainTabs.HomeTab)
    }

    private fun setupFilesFragment() {
        sendTabSelectedSignal(MainTabs.FilesTab)
    }

    private fun setupSettingsFragment() {
        sendTabSelectedSignal(MainTabs.SettingsTab)
    }

    private fun setupLandingScannerFragment() {
        sendTabSelectedSignal(MainTabs.ScannerTab)
    }

    private fun setupRecentFilesCheckerWorker() {
        // WorkManager raises periodic intervals below its 15-minute minimum up to that minimum.
        // KEEP leaves an already scheduled job of the same name untouched, so calling this on each
        // onCreate does not reset its timing.
        val workRequest = PeriodicWorkRequest.Builder(RecentFilesWorker::class.java, 10, TimeUnit.MINUTES).build()
        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork(
                "RECENT_FILES_WORKER",
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest,
            )
    }

    private fun setupIndexFilesWorker() {
        // The search index is rebuilt once per start; KEEP leaves a scan that is still running alone.
        WorkManager.getInstance(this).enqueueUniqueWork(
            IndexFilesWorker.UNIQUE_WORK_NAME,
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(IndexFilesWorker::class.java).build(),
        )
    }

    /**
     * Observed with the activity as lifecycle owner, so each Info event opens its dialog or screen
     * only while the activity is at least started.
     */
    private fun setupObservers() {
        viewModel.infoLiveData.observe(this) { info ->
            when (info) {
                is MainViewModel.Info.ShowAppRateDialog -> showRateAppDialog()
                is MainViewModel.Info.ShowInterstitial -> showInterstitialBanner(info.banner)
                is MainViewModel.Info.ShowPromo -> showPromo(info.promoId)
            }
        }
    }

    private fun showRateAppDialog() {
        // The "RateAppDialog" tag identifies the dialog in the fragment manager.
        RateAppDialogFragment.getInstance().show(supportFragmentManager, "RateAppDialog")
    }

    override fun onAcceptPressed() {
        // Accepting marks the prompt as never to show again before opening the store listing.
        viewModel.shouldNotShowAppRateAgain()
        ResourceUtils.openStore(this)
    }

    override fun onRemindMeLaterPressed() {
    }

    /**
     * Cancelling also suppresses the prompt for good, while remind-me-later changes nothing, so
     * the prompt can return.
     */
    override fun onCancelPressed() {
        viewModel.shouldNotShowAppRateAgain()
    }

    private fun showInterstitialBanner(banner: BannerWithImageModel) {
        startActivity(InterstitialActivity.getIntent(this, banner))
    }

    private fun observeToolsBadge() {
        // The badge flow is observed as LiveData with this activity's lifecycle; FeatureUtils
        // decides from the feature name and its stored shown flag whether the Tools badge appears.
        settingsManager.featureBadgesFlow(FeatureBadges.CREATE_PDF.featureName).asLiveData().observe(this) { it ->
            when (FeatureUtils.shouldShowFeatureBadge(
                featureName = FeatureBadges.CREATE_PDF.featureName,
                isShown = it,
            )) {
                true -> showToolBadge()
                false -> hideToolBadge()
            }
        }
    }

    private fun showToolBadge() {
        shouldShowToolNewFeature = true
        // getOrCreateBadge creates the badge on first use; later calls reuse it and only toggle
        // its visibility.
        val toolsBadge = binding.bottomNav?.getOrCreateBadge(R.id.tools_fragment)
        toolsBadge?.isVisible = true
    }

    private fun hideToolBadge() {
        shouldShowToolNewFeature = false
        val toolsBadge = binding.bottomNav?.getOrCreateBadge(R.id.tools_fragment)
        toolsBadge?.isVisible = false
    }

    private fun openFragmentFromIntentIfNecessary(intent: Intent) {
        val fragment = intent.getStringExtra(OPEN_FRAGMENT)
        GlobalScope.launch {
        }
    }

    internal fun openToolsFromIntent(intent: Intent) {
        // Only the presence of the extra counts, not its value.
        val showToolNewFeature = intent.getStringExtra(SHOW_TOOL_FEATURE) != null
        if (showToolNewFeature) shouldShowToolNewFeature = true
        setupToolsFragment()
        // Setting selectedItemId acts like a tap, so the item-selected listener runs
        // selectFragment and sends a second Tools signal.
        binding.bottomNav?.selectedItemId = R.id.tools_fragment
        shouldShowToolNewFeature = false
    }

    internal fun openScannerFromIntent() {
        // Sends the Scanner signal, then selects the item, which through the listener sends it
        // again.
        setupLandingScannerFragment()
        binding.bottomNav?.selectedItemId = R.id.scanner_fragment
    }

    internal fun openSettingsFromIntent() {
        // Same pattern for Settings: signal first, then item selection.
        setupSettingsFragment()
        binding.bottomNav?.selectedItemId = R.id.settings_fragment
    }

    internal fun openFilesFromIntent() {
        safeExecution {
            // Reads extras from the activity's current intent, which onNewIntent replaces through
            // setIntent.
            val pathToOpen = intent.getStringExtra(PATH)
            val pathToHighlight = intent.getStringExtra(PATH_TO_HIGHLIGHT)
            // From API 33 the typed getParcelableExtra overload is used; older levels use the
            // untyped form with the type parameter.
            val usedTool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(USED_TOOL, Tools::class.java)
            } else {
                intent.getParcelableExtra<Tools>(USED_TOOL)
            }
            binding.bottomNav?.selectedItemId = R.id.files_fragment
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first so later reads of intent see the new extras before the view model
        // handles the deep link.
        setIntent(intent)
        viewModel.handleNewIntent(intent)
    }

    private fun showPromo(promoId: String) {
        startActivity(InAppPromoActivity.getIntent(this, promoId))
    }

    private fun setupScrollObservers() {
        homeSharedViewModel.eventLiveData.observe(this) { event ->
            onScrollEvent(event!!)
        }
    }

    private fun onScrollEvent(event: HomeSharedViewModel.Event) {
        when (event) {
            is HomeSharedViewModel.Event.ScrollX -> onScrollX(event.scroll)
            is HomeSharedViewModel.Event.ScrollY -> onScrollY(event.scroll)
        }
    }

    private fun onScrollX(scroll: Int) {
        // Parallax: the background shifts against the scroll at 1/80 of its distance, so a scroll
        // of 400 moves it by -5 pixels.
        binding.backgroundImage?.translationX = -scroll.toFloat() / 80F
    }

    private fun onScrollY(scroll: Int) {
    }

    private fun sendTabSelectedSignal(tab: MainTabs) = safeExecution {
        // sendOnTabPressed broadcasts the tab, and the receiver registered in onCreate returns it
        // to onTabChange.
        TabsBroadcastReceiver.sendOnTabPressed(this, tab)
    }

    internal fun onTabChange(tab: MainTabs) {
        // The Compose shell has no view binding; it switches tabs through the tab's deep link, as onNewIntent does.
        if (!::binding.isInitialized) {
            // Used as an expression without else, this when must cover every MainTabs case, so
            // adding a tab fails to compile until it gets a deep link target.
            val target = when (tab) {
                MainTabs.FilesTab -> DeepLinkTarget.FilesLanding
                MainTabs.HomeTab -> DeepLinkTarget.Home
                MainTabs.ScannerTab -> DeepLinkTarget.Scanner
                MainTabs.SettingsTab -> DeepLinkTarget.Settings
                MainTabs.ToolsTab -> DeepLinkTarget.Tools
            }
            // A fresh ACTION_VIEW intent carries the tab's deep link; it goes only to the view
            // model, and the activity's own intent is left unchanged.
            viewModel.handleNewIntent(Intent(Intent.ACTION_VIEW, DeepLinkProvider.build(target)))
            return
        }
        // One menu id per tab; selecting it behaves like a tap, so the item listener runs too.
        val menuItemId = when (tab) {
            MainTabs.FilesTab -> R.id.files_fragment
            MainTabs.HomeTab -> R.id.home_fragment
            MainTabs.ScannerTab -> R.id.scanner_fragment
            MainTabs.SettingsTab -> R.id.settings_fragment
            MainTabs.ToolsTab -> R.id.tools_fragment
        }
        binding.bottomNav?.selectedItemId = menuItemId
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(tabsBroadcastReceiver)
    }

    fun updateActivityTheme(isDark: Boolean) {
        val type = if (isDark) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        val config = Configuration(resources.configuration)
        // Clears only the night bits and keeps the rest of uiMode. For example, 0x11 (normal type,
        // night off) becomes 0x20 or (0x11 and not 0x30) = 0x21 when switching to dark.
        config.uiMode = type or (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())

        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)

        // Applying the style with force set to true overwrites existing theme attributes so they
        // resolve again for the new night mode.
        theme.applyStyle(R.style.Theme_ILovePdf, true)
    }

    /**
     * The lowercase values are public tab names; the uppercase keys name the intent extras that
     * openToolsFromIntent and openFilesFromIntent read and that getIntentAfterPDFCreation writes.
     */
    companion object {
        const val FILES_FRAGMENT = "files"
        const val HOME_FRAGMENT = "home"
        private const val OPEN_FRAGMENT = "OPEN_FRAGMENT"
        private const val PATH = "PATH"
        private const val PATH_TO_HIGHLIGHT = "PATH_TO_HIGHLIGHT"
        private const val PDF_CREATED = "PDF_CREATED"
        const val SCANNER_FRAGMENT = "scanner"
        const val SETTINGS = "settings"
        private const val SHOW_TOOL_FEATURE = "SHOW_TOOL_FEATURE"
        const val TOOLS_FRAGMENT = "tools"
        private const val USED_TOOL = "USED_TOOL"

        fun getIntentToCheckProcessedFile(
            context: Context,
            path: String,
            pathToHighlight: String?,
            tool: Tools,
        ): Intent {
            // Targets the file folder through a deep link URI; setPackage keeps the implicit
            // intent inside this app, and the two flags clear the existing task so this activity
            // becomes its root.
            val uri = DeepLinkProvider.build(DeepLinkTarget.FileFolder(path, pathToHighlight))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage(context.packageName)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }

        fun getIntentCleaningStack(context: Context): Intent {
            // Explicit intent with no extras; NEW_TASK with CLEAR_TASK finishes every activity in
            // the task before this one starts.
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }

        fun getIntentAfterPDFCreation(context: Context, path: String?, pathToHighlight: String?): Intent {
            val intent = Intent(context, MainActivity::class.java)
            // Sets PATH and PATH_TO_HIGHLIGHT, both readable through openFilesFromIntent, plus
            // PDF_CREATED set to true; the flags clear the task as in getIntentCleaningStack.
            intent.putExtra(PATH, path)
            intent.putExtra(PATH_TO_HIGHLIGHT, pathToHighlight)
            intent.putExtra(PDF_CREATED, true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }

        fun openTab(context: Context, tab: DeepLinkTarget) {
            // Starts the activity from any Context; NEW_TASK is required when the context is not
            // an activity, and CLEAR_TASK restarts the app on the requested tab.
            val uri = DeepLinkProvider.build(tab)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage(context.packageName)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }
}
