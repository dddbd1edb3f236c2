/*
 * Shows the premium categories as a vertical list and works out where the user came from, either a
 * tool or a PremiumFrom origin read from the launch extras. Scroll metrics from the list are sent
 * to the view model as events. The view model answers with a view state, which replaces the
 * adapter's items, and with actions, which drive animations on specific visible view holders or
 * open the products bottom sheet. Analytics are sent on open, on subscribe click and on destroy;
 * the open and subscribe analytics read the origin fields set by setupArgs.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.ActivityPremiumCategoriesBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.utils.BillingFlowLauncher
import com.android.ilovepdf.presentation.viewmodel.premium.PremiumCategoriesViewModel
import com.android.ilovepdf.ui.adapter.premium_categories.PremiumCategoriesAdapter
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.PremiumCloudViewHolder
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.PremiumScannerViewHolder
import com.android.ilovepdf.ui.adapter.premium_categories.viewholders.PremiumUnlimitedViewHolder
import com.android.ilovepdf.ui.dialog.PremiumCategoryBottomSheet
import com.android.ilovepdf.utils.mapPremiumFromToAnalyticReferrer
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.ScreenViewAction
import com.mobile.ilovepdfanalytics.sender.UserAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PremiumCategoriesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPremiumCategoriesBinding

    private val viewModel by viewModel<PremiumCategoriesViewModel>()
    private val billingFlowLauncher: BillingFlowLauncher by inject()

    /**
     * Origin fields stay null when the matching extra is absent; each is read once in setupArgs
     * and then used by analytics and the bottom sheet.
     */
    private var selectedTool: Tools? = null
    private var premiumFrom: PremiumFrom? = null

    private val analyticsSender by inject<AnalyticsSender>()
    private val analyticsTracker by inject<AnalyticsTracker>()

    /**
     * Lazy so the adapter is created the first time the recycler is set up; its close callback
     * finishes the activity.
     */
    private val adapter by lazy {
        PremiumCategoriesAdapter(
            onClosePressed = ::onClosePressed
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumCategoriesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setupArgs must run before sendOpenScreenAnalytics, which reads selectedTool and
        // premiumFrom; the observers are registered before the Init event is sent.
        setupArgs()
        sendOpenScreenAnalytics()
        setupViews()
        observeParams()
        viewModel.onEvent(PremiumCategoriesViewModel.Event.Init)
    }

    private fun setupArgs() {
        selectedTool = intent.getParcelableExtra<Tools>(FROM_TOOL)
        // A missing extra casts to null here, which sends the lookup to the external string extra
        // instead.
        premiumFrom = intent.getSerializableExtra(PREMIUM_FROM) as PremiumFrom?
        if (premiumFrom == null) {
            checkIfFromIsExternal()
        }
    }

    /**
     * When the external extra is missing or equals no entry's from value, firstOrNull returns null
     * and premiumFrom stays null.
     */
    private fun checkIfFromIsExternal() {
        safeExecution {
            val from = intent.getStringExtra(EXTERNAL_PREMIUM_FROM)
            premiumFrom = PremiumFrom.entries.firstOrNull { it.from == from }
        }
    }

    private fun setupViews() {
        setupRecycler()
        binding.subscribeButton.addNavigationBarMargin()
        setupShineAnimation()
        setupSubscribeButton()
    }

    private fun setupSubscribeButton() {
        binding.subscribeButton.setOnClickListener {
            viewModel.onEvent(PremiumCategoriesViewModel.Event.OnSubscribeClick)
            sendSubscribeButtonClickAnalytics()
        }
    }

    private fun setupRecycler() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recycler.layoutManager = layoutManager
        binding.recycler.adapter = adapter
        binding.recycler.addOnScrollListener(scrollListener)
        binding.recycler.addOnChildAttachStateChangeListener(onChildAttachStateChangeListener)
    }

    /**
     * Asks for insets again whenever an item view is attached, so newly attached or recycled item
     * views get the window insets dispatched to them.
     */
    private val onChildAttachStateChangeListener = object: RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            ViewCompat.requestApplyInsets(view)
        }

        override fun onChildViewDetachedFromWindow(view: View) = Unit
    }

    /**
     * Each scroll callback sends three events: visible positions, raw movement with the scroll
     * bounds, and a fill percentage.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            val findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()

            viewModel.onEvent(PremiumCategoriesViewModel.Event.CurrentScrollPosition(
                    firstItem = findFirstVisibleItemPosition,
                    lastItem = findLastVisibleItemPosition,
                    completeVisibleItem = findFirstCompletelyVisibleItemPosition)
            )

            // The largest possible offset: a content range of 3000 with a height of 1000 gives
            // 2000, so the offset runs from 0 to 2000.
            val scrollY = recyclerView.computeVerticalScrollRange() - recyclerView.height
            val scrollOffset = recyclerView.computeVerticalScrollOffset()
            viewModel.onEvent(PremiumCategoriesViewModel.Event.OnScroll(
                movement = dy.toFloat(),
                reverseMovement = dy.toFloat() * -1f,
                maxOffset = scrollY,
                offset = scrollOffset
            ))

            val totalScroll = recyclerView.computeVerticalScrollRange()
            val currentScroll = recyclerView.computeVerticalScrollOffset() + recyclerView.computeVerticalScrollExtent()
            // Counts the visible extent as already seen: offset 500, extent 1000 and range 3000
            // give 0.5, and the bottom gives 1.0. With a range of 0, the float division gives NaN.
            val scrollPercentage = currentScroll.toFloat() / totalScroll.toFloat()
            viewModel.onEvent(PremiumCategoriesViewModel.Event.OnScrollPercentage(scrollPercentage))
        }
    }

    private fun observeParams() {
        viewModel.stateLiveData.observe(this) { onViewStateReceived(it) }
        viewModel.actionsLiveData.observe(this) { onActionReceived(it) }
    }

    private fun onViewStateReceived(viewState: PremiumCategoriesViewModel.ViewState) {
        // Each new state replaces the adapter's items with the state's categories.
        adapter.setupItems(viewState.categories)
    }

    private fun onActionReceived(action: PremiumCategoriesViewModel.Action) {
        // Each item action names an adapter position; the handler does nothing unless the holder
        // at that position is the expected type.
        when (action) {
            is PremiumCategoriesViewModel.Action.ScrollUnlimitedToolsHorizontallyBy -> scrollUnlimitedToolsHorizontally(action.position, action.movement, action.reverseMovement)
            is PremiumCategoriesViewModel.Action.PlayScannerAnimation -> playScannerAnimation(action.position, action.progress)
            is PremiumCategoriesViewModel.Action.OpenSubscriptionPage -> showProductsBottomSheet()
            is PremiumCategoriesViewModel.Action.CloudParallaxEffect -> cloudParallaxEffect(action.position, action.dy, action.maxOffset, action.currentOffset)
        }
    }

    private fun scrollUnlimitedToolsHorizontally(position: Int, movement: Float, reverseMovement: Float) {
        safeExecution {
            // Returns null when the position is not laid out, and null fails the type check, so
            // off-screen items are skipped.
            val viewHolder = binding.recycler.findViewHolderForAdapterPosition(position)
            if (viewHolder is PremiumUnlimitedViewHolder) {
                // The float movements are truncated to whole pixels: 3.7 becomes 3 and -3.7
                // becomes -3.
                viewHolder.scrollToolRecyclers(movement.toInt(), reverseMovement.toInt())
            }
        }
    }

    private fun cloudParallaxEffect(position: Int, dy: Float, maxOffset: Int, currentOffset: Int) {
        safeExecution {
            val viewHolder = binding.recycler.findViewHolderForAdapterPosition(position)
            if (viewHolder is PremiumCloudViewHolder) {
                viewHolder.onScrolled(dy, maxOffset, currentOffset)
            }
        }
    }

    private fun playScannerAnimation(position: Int, progress: Float) {
        safeExecution {
            val viewHolder = binding.recycler.findViewHolderForAdapterPosition(position)
            if (viewHolder is PremiumScannerViewHolder) {
                viewHolder.playAnimation(progress)
            }
        }
    }

    private fun showProductsBottomSheet() {
        // The sheet opens on the section the view model currently treats as visible; shouldGoBack
        // is false unless the extra was set, which only the PremiumFrom builder does.
        val bottomSheet = PremiumCategoryBottomSheet.getInstance(
            premiumCategory = viewModel.currentVisibleSection,
            fromTool = selectedTool,
            premiumFrom = premiumFrom,
            shouldGoBack = intent.getBooleanExtra(SHOULD_GO_BACK, false)
        )
        analyticsTracker.trackUserEvent(UserAction.PremiumChooser())
        bottomSheet.show(supportFragmentManager, "products")
    }

    private fun View.addNavigationBarMargin() {
        // incrementViewMargin adds to the existing margin, so every inset dispatch that passes the
        // view model's check adds the inset again; the check decides whether the margin was
        // already applied.
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            if (viewModel.subscribeButtonMarginHasBeenImplemented()) return@setOnApplyWindowInsetsListener insets
            // Only the bottom edge of the system bars is used, so the button clears the navigation
            // bar.
            val navigationInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            incrementViewMargin(navigationInsets.bottom)
            insets
        }
    }

    /**
     * Adds to the current margin rather than setting it: 16 plus a 48 inset gives 64. The cast
     * requires the parent to give the view MarginLayoutParams.
     */
    private fun View.incrementViewMargin(bottom: Int) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin += bottom
        layoutParams = params
    }

    /**
     * Loops a shine over the button: each end restarts the same animation, so a 10000 ms start
     * offset precedes every run. The view is shown by the start callback and hidden again on end.
     */
    private fun setupShineAnimation() {
        val anim = AnimationUtils.loadAnimation(this, R.anim.premium_category_shine_animation)
        anim.startOffset = 10000
        anim.interpolator = AccelerateDecelerateInterpolator()
        binding.shine.startAnimation(anim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                binding.shine.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                binding.shine.startAnimation(anim)
                binding.shine.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) { }
        })
    }

    /**
     * Sends a generic open event, then a premium event for the origin and for the tool if present;
     * the screen-view event is tracked only when premiumFrom is known.
     */
    private fun sendOpenScreenAnalytics() {
        analyticsSender.sendOpenPremiumCategories(this.premiumFrom, this.selectedTool)

        this.premiumFrom?.let {
            analyticsSender.sendPremiumEvent(it)
            analyticsTracker.trackScreenViewEvent(
                ScreenViewAction.PremiumScreen(mapPremiumFromToAnalyticReferrer(it))
            )
        }

        this.selectedTool?.let {
            analyticsSender.sendPremiumEvent(it)
        }
    }

    private fun sendSubscribeButtonClickAnalytics() {
        analyticsSender.sendPremiumCategoriesSubscribeClick(
            viewModel.currentVisibleSection,
            selectedTool,
            premiumFrom
        )
    }

    /**
     * Reports the view model's maxScrollPercentage, which is read here, when the activity is
     * destroyed.
     */
    private fun sendScrollAnalytics() {
        analyticsSender.sendPremiumCategoriesScrollPercentage(viewModel.maxScrollPercentage)
    }

    private fun sendCloseAnalytics() {
        analyticsTracker.trackUserEvent(
            UserAction.PremiumScreenClose(
                scrolledPercentage = viewModel.maxScrollPercentage
            )
        )
    }

    /**
     * Both scroll and close analytics are sent on destroy, whatever closed the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        sendScrollAnalytics()
        sendCloseAnalytics()
    }

    private fun onClosePressed() {
        finish()
    }

    /**
     * Only a result with this request code and non-null data is passed to the billing launcher;
     * every other result goes only to the superclass.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the purchase flow
        if (requestCode == 785647 && data != null) {
            billingFlowLauncher.onPurchaseResultInfo(data)
        }
    }

    companion object {
        /**
         * Intent extra keys. Neither builder below sets EXTERNAL_PREMIUM_FROM, which is read as a
         * string matched against PremiumFrom values.
         */
        private const val FROM_TOOL = "FROM_TOOL"
        private const val SHOULD_GO_BACK = "SHOULD_GO_BACK"
        private const val PREMIUM_FROM = "PREMIUM_FROM"
        private const val EXTERNAL_PREMIUM_FROM = "EXTERNAL_PREMIUM_FROM"

        /**
         * Sets only the tool, so premiumFrom is looked up from the external string extra, and
         * shouldGoBack reads as false.
         */
        fun getIntent(context: Context, tools: Tools): Intent {
            val intent = Intent(context, PremiumCategoriesActivity::class.java)
            intent.putExtra(FROM_TOOL, tools)
            return intent
        }

        /**
         * Sets the origin and the back flag; shouldGoBack defaults to false and is passed on to
         * the products bottom sheet.
         */
        fun getIntent(context: Context, from: PremiumFrom, shouldGoBack: Boolean = false): Intent {
            val intent = Intent(context, PremiumCategoriesActivity::class.java)
            intent.putExtra(PREMIUM_FROM, from)
            intent.putExtra(SHOULD_GO_BACK, shouldGoBack)
            return intent
        }
    }

}
