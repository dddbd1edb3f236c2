/*
 * Shows a bottom sheet where the user picks an annual or a monthly subscription and starts the
 * purchase. The view model drives the sheet: onViewCreated sends Init, each ViewState fills the
 * two price rows, and each Action tells the sheet to open billing, handle a finished or cancelled
 * purchase, or show the AppGallery warning. Each row is a PremiumPriceView inflated into an
 * include container, with its layout picked once from an experiment variant. Each row's container
 * tag holds its ProductModel, so clicks can pass the product back to the view model. Arguments
 * written by getInstance are read back for analytics and for the done screen.
 */
package com.android.ilovepdf.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.android.common.billing.PurchaseParams
import com.android.common.models.PremiumCategory
import com.android.ilovepdf.R
import com.android.ilovepdf.ab_testing.FeatureProvider
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.PremiumCategoriesBottomSheetBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ProductModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.utils.BillingFlowLauncher
import com.android.ilovepdf.presentation.viewmodel.premium.PremiumCategoriesProductsViewModel
import com.android.ilovepdf.ui.activity.SubscriptionDoneActivity
import com.android.ilovepdf.utils.getAppRefererForPremium
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.radiobutton.MaterialRadioButton
import com.mobile.ilovepdf.ilovepdfexperiments.models.Experiment
import com.mobile.ilovepdf.ilovepdfexperiments.models.VariantResult
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.UserAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PremiumCategoryBottomSheet : BottomSheetDialogFragment() {

    /**
     * The view model is the single source of both the rendered state and the one-off actions; the
     * sheet only forwards user events to it.
     */
    private val viewModel: PremiumCategoriesProductsViewModel by viewModel()
    private val billingFlowLauncher: BillingFlowLauncher by inject()
    private val analyticsSender: AnalyticsSender by inject()
    private val analyticsTracker: AnalyticsTracker by inject()
    private val featureProvider: FeatureProvider by inject()
    /**
     * Assigned in onCreateView, so any member that touches these three fields must run after it.
     */
    private lateinit var binding: PremiumCategoriesBottomSheetBinding
    private lateinit var annualPriceView: PremiumPriceView
    private lateinit var monthlyPriceView: PremiumPriceView

    /**
     * Read once when the fragment is constructed. True only for the WeeklyPriceChooser variant,
     * which picks the mode B layout and strings and enables the weekly price line.
     */
    private val usePremiumPriceDesignB =
        featureProvider.getVariant(Experiment.ProductChooser) == VariantResult.WeeklyPriceChooser

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PremiumCategoriesBottomSheetBinding.inflate(inflater)
        // Must follow the binding assignment because it reads the includeAnnual and includeMonthly
        // containers from it.
        setupPremiumPriceViews(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog as its
        // dialog.
        val bottomSheetDialog = requireDialog() as BottomSheetDialog
        bottomSheetDialog.setDismissWithAnimation(true)
        // Listeners and observers are attached before Init is sent, so the first state the view
        // model publishes is rendered.
        setupViews()
        observeData()
        viewModel.onEvent(PremiumCategoriesProductsViewModel.Event.Init)
    }

    private fun setupViews() = with(binding) {
        // The tag is filled only by onViewStateReceived, so a click before the first state carries
        // null and onProductClick drops it.
        annualPriceView.container.setOnClickListener {
            onProductClick(it.tag)
        }

        monthlyPriceView.container.setOnClickListener {
            onProductClick(it.tag)
        }

        // A programmatic isChecked from a state update also fires this when the value becomes
        // true. On the first render the tag is still null at that point, because tags are assigned
        // later in onViewStateReceived, so that callback is dropped.
        annualPriceView.check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                onProductClick(annualPriceView.container.tag)
            }
        }

        monthlyPriceView.check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                onProductClick(monthlyPriceView.container.tag)
            }
        }

        // The view model event goes out first, then the analytics event, which reads the current
        // selection from the view model.
        subscribeButton.setOnClickListener {
            viewModel.onEvent(PremiumCategoriesProductsViewModel.Event.OnSubscribeClick)
            sendPremiumButtonClickEvent()
        }
    }

    private fun setupPremiumPriceViews(inflater: LayoutInflater) {
        // Each include container receives its own freshly inflated row from the same helper.
        annualPriceView = inflatePremiumPriceView(inflater, binding.includeAnnual)
        monthlyPriceView = inflatePremiumPriceView(inflater, binding.includeMonthly)
    }

    private fun inflatePremiumPriceView(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): PremiumPriceView {
        // Inflated with attachToRoot false and then added by hand, so the include can be cleared
        // first and ends up holding exactly one row.
        val view = inflater.inflate(
            if (usePremiumPriceDesignB) R.layout.include_premium_price_radio_button_mode_b
            else R.layout.include_premium_price_radio_button_mode_a,
            parent,
            false
        )
        parent.removeAllViews()
        parent.addView(view)

        // Every id except title must exist in both layouts, because a null from findViewById would
        // fail the non-null parameters.
        return PremiumPriceView(
            container = view.findViewById(R.id.container),
            title = view.findViewById(R.id.title),
            price = view.findViewById(R.id.price),
            weeklyPrice = view.findViewById(R.id.weekly_price),
            discount = view.findViewById(R.id.discount),
            check = view.findViewById(R.id.check),
        )
    }

    private fun onProductClick(product: Any?) {
        // Takes Any? because it receives raw view tags; anything that is not a ProductModel, null
        // included, sends no event.
        if (product != null && product is ProductModel) {
            viewModel.onEvent(
                PremiumCategoriesProductsViewModel.Event.OnProductClick(
                    product
                )
            )
        }
    }

    private fun observeData() {
        // Both observers are bound to this fragment as lifecycle owner, so updates are delivered
        // only while it is started.
        viewModel.stateLiveData.observe(this, ::onViewStateReceived)
        viewModel.actionsLiveData.observe(this, ::onActionReceived)
    }

    private fun onActionReceived(action: PremiumCategoriesProductsViewModel.Action) {
        when (action) {
            is PremiumCategoriesProductsViewModel.Action.OpenBuyFlow -> openBuyFlow(action.params)
            is PremiumCategoriesProductsViewModel.Action.ProductNotPurchased -> onProductNotPurchased(
                action.productId
            )

            is PremiumCategoriesProductsViewModel.Action.ProductPurchased -> {
                onProductPurchased(
                    action.productId
                )
            }

            is PremiumCategoriesProductsViewModel.Action.ShowAppGalleryWarning -> {
                showAppGalleryConnectionError()
            }
        }
    }

    private fun onViewStateReceived(viewState: PremiumCategoriesProductsViewModel.ViewState) {
        // Each product is a Pair of the ProductModel and its selected flag. Every step
        // null-checks, so a missing product leaves its row as it was.
        viewState.annualProduct?.first?.let { setupAnnualProductPrice(it) }
        viewState.monthlyProduct?.first?.let { setupMonthlyProductPrice(it) }
        // setupFreeTrialInfo acts only for the selected pair. If both pairs were flagged selected,
        // the monthly call runs second and its text wins.
        viewState.annualProduct?.let {
            setupFreeTrialInfo(
                it,
                R.string.premium_category_annual_free_trial_info_price
            )
        }
        viewState.monthlyProduct?.let {
            setupFreeTrialInfo(
                it,
                R.string.premium_category_monthly_free_trial_info_price
            )
        }
        viewState.annualProduct?.let { annualPriceView.container.isSelected = it.second }
        viewState.monthlyProduct?.let { monthlyPriceView.container.isSelected = it.second }
        viewState.annualProduct?.let { setupRadioButtonSelection(annualPriceView.check, it.second) }
        viewState.monthlyProduct?.let { setupRadioButtonSelection(monthlyPriceView.check, it.second) }
        viewState.annualProduct?.let { setupContainerSelection(annualPriceView.container, it.second) }
        viewState.monthlyProduct?.let { setupContainerSelection(monthlyPriceView.container, it.second) }
        // The weekly line appears only when both products are present and design B is active;
        // otherwise the weeklyPrice views keep their layout default.
        viewState.monthlyProduct?.let { monthlyProduct ->
            viewState.annualProduct?.let { annualProduct ->
                if (usePremiumPriceDesignB) {
                    setupWeeklyProductPrice(monthlyProduct.first, annualProduct.first)
                }
            }
        }
        // The discount text is set from viewState.discount even while products are loading, and
        // only the annual row ever shows it.
        annualPriceView.discount.text =
            getString(R.string.premium_category_discount, viewState.discount)
        monthlyPriceView.discount.isGone = true
        annualPriceView.discount.isVisible = true
        // Tags are refreshed after the selection is applied; the click listeners read them to know
        // which product a row stands for.
        annualPriceView.container.tag = viewState.annualProduct?.first
        monthlyPriceView.container.tag = viewState.monthlyProduct?.first
        // isInvisible keeps the rows' space in the layout while the progress indicator covers the
        // loading phase.
        monthlyPriceView.container.isInvisible = viewState.loadingProducts
        annualPriceView.container.isInvisible = viewState.loadingProducts
        binding.progress.isVisible = viewState.loadingProducts
    }

    private fun setupAnnualProductPrice(productModel: ProductModel) {
        // title is nullable, so the safe call skips layouts that have no title view.
        annualPriceView.title?.setText(R.string.premium_category_annual_product_title)
        annualPriceView.price.text =
            getString(getAnnualProductPriceResource(), productModel.price)
    }

    private fun setupMonthlyProductPrice(productModel: ProductModel) {
        monthlyPriceView.title?.setText(R.string.premium_category_monthly_product_title)
        monthlyPriceView.price.text =
            getString(getMonthlyProductPriceResource(), productModel.price)
    }

    @StringRes
    private fun getAnnualProductPriceResource(): Int {
        // For example, the B variant formats the price with
        // premium_category_annual_product_price_mode_b, and every other variant uses
        // premium_category_annual_product_price.
        return if (usePremiumPriceDesignB) R.string.premium_category_annual_product_price_mode_b
        else R.string.premium_category_annual_product_price
    }

    @StringRes
    private fun getMonthlyProductPriceResource(): Int {
        return if (usePremiumPriceDesignB) R.string.premium_category_monthly_product_price_mode_b
        else R.string.premium_category_monthly_product_price
    }

    /**
     * Only this method makes the weekly lines visible, and onViewStateReceived calls it only under
     * design B, so the branch in getWeeklyProductPriceResource always resolves to the mode B
     * string here.
     */
    private fun setupWeeklyProductPrice(
        monthlyProduct: ProductModel,
        yearlyProduct: ProductModel,
    ) {
        monthlyPriceView.weeklyPrice.isVisible = true
        annualPriceView.weeklyPrice.isVisible = true

        annualPriceView.weeklyPrice.text =
            getString(getWeeklyProductPriceResource(), yearlyProduct.weeklyPrice)
        monthlyPriceView.weeklyPrice.text =
            getString(getWeeklyProductPriceResource(), monthlyProduct.weeklyPrice)
    }

    @StringRes
    private fun getWeeklyProductPriceResource(): Int {
        return if (usePremiumPriceDesignB) R.string.premium_category_weekly_price_mode_b
        else R.string.premium_category_weekly_price
    }

    /**
     * pair.first is the product and pair.second is its selected flag; an unselected pair changes
     * nothing.
     */
    private fun setupFreeTrialInfo(
        pair: Pair<ProductModel, Boolean>,
        @StringRes priceText: Int,
    ) {
        if (pair.second) {
            val product = pair.first
            // isInvisible rather than isGone keeps the footer height stable when switching between
            // products with and without a trial.
            binding.freeTrialInfo.isInvisible = !product.hasFreeTrial
            binding.subscribeText.text = getString(
                if (product.hasFreeTrial) {
                    R.string.try_free_and_subscribe
                } else {
                    R.string.subscribe
                }
            )

            // For example, a 7 day trial formats free_trial_text with "7" and priceText with the
            // product price inside premium_category_free_trial_info. If the period is null, the
            // previous text stays in the view even when hasFreeTrial is true.
            product.freeTrialPeriodInDays?.let { days ->
                binding.freeTrialInfo.text = getString(
                    R.string.premium_category_free_trial_info,
                    getString(R.string.free_trial_text, days.toString()),
                    getString(priceText, product.price)
                )
            }
        }
    }

    private fun setupRadioButtonSelection(radioButton: MaterialRadioButton, selected: Boolean) {
        radioButton.isChecked = selected
    }

    private fun setupContainerSelection(container: View, selected: Boolean) {
        container.isSelected = selected
    }

    /**
     * Locks the button and swaps its label for a spinner until the view model reports a purchase
     * result; onProductNotPurchased undoes these three changes.
     */
    private fun openBuyFlow(params: PurchaseParams) = with(binding) {
        subscribeButton.isEnabled = false
        subscribeProgress.isVisible = true
        subscribeText.isVisible = false
        // Billing errors are ignored here
        billingFlowLauncher.launchBillingFlow(requireActivity(), params) { }
    }

    private fun onProductPurchased(productId: String) {
        sendSubscriptionDoneAnalytics(productId)
        // SHOULD_GO_BACK falls back to false when the sheet was created without arguments.
        startActivity(
            SubscriptionDoneActivity.getIntent(
                requireContext(),
                arguments?.getBoolean(SHOULD_GO_BACK) ?: false
            )
        )
        // The hosting activity is finished right after the done screen is started, so the sheet
        // closes along with it.
        requireActivity().finish()
    }

    /**
     * Re-enables the subscribe button so the user can retry after a cancelled or failed purchase.
     */
    private fun onProductNotPurchased(productId: String) = with(binding) {
        subscribeButton.isEnabled = true
        subscribeProgress.isVisible = false
        subscribeText.isVisible = true
        analyticsSender.sendPremiumCategoriesPaymentCancelled(productId)
        sendPremiumPaymentCancelledEvent()
    }

    private fun showAppGalleryConnectionError() {
        // The dialog is not cancelable, so the only exit is the accept button, which finishes the
        // hosting activity.
        AlertDialog.Builder(requireContext()).apply {
            setMessage(R.string.app_gallery_not_connected)
            setTitle(R.string.app_gallery)
            setCancelable(false)
            setPositiveButton(R.string.accept) { _, _ -> requireActivity().finish() }
            show()
        }
    }

    private fun sendSubscriptionDoneAnalytics(productId: String) {
        val premiumFrom = arguments?.getSerializable(PREMIUM_FROM) as PremiumFrom?
        val fromTool = arguments?.getParcelable<Tools>(FROM_TOOL)
        // Falls back to the Summary category when no category argument was stored.
        val premiumCategory =
            arguments?.getString(PREMIUM_CATEGORY, null) ?: PremiumCategory.Summary.internalName
        analyticsSender.sendPremiumCategoriesSubscriptionDone(
            premiumCategory,
            premiumFrom,
            fromTool,
            productId
        )
        // Each extra done event is sent only when its source argument is present, so a sheet
        // opened with both sources sends both.
        premiumFrom?.let(analyticsSender::sendPremiumDoneEvent)
        fromTool?.let(analyticsSender::sendPremiumDoneEvent)
        sendPremiumSubscribeEvent()
    }

    override fun onStart() {
        super.onStart()

        // On tablets the sheet wraps its width and fills the height; phones keep the dialog's
        // default layout.
        if (context?.resources?.getBoolean(R.bool.isTablet) == true) {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun sendPremiumButtonClickEvent() = safeExecution {
        val isMonthlySelected = viewModel.isMonthlyProductSelected()
        // Any state other than a monthly selection, including no selection at all, is reported as
        // Yearly.
        val subscriptionType = when {
            isMonthlySelected -> UserAction.SubscriptionType.Monthly
            else -> UserAction.SubscriptionType.Yearly
        }

        analyticsTracker.trackUserEvent(
            action = UserAction.PremiumScreenSubscribeButton(
                subscriptionType = subscriptionType,
            )
        )
    }

    private fun sendPremiumSubscribeEvent() = safeExecution {
        val premiumFrom =
            arguments?.getSerializable(PREMIUM_FROM) as PremiumFrom?
        val fromTool = arguments?.getParcelable<Tools>(FROM_TOOL)
        val isMonthlySelected = viewModel.isMonthlyProductSelected()
        val subscriptionType = when {
            isMonthlySelected -> UserAction.SubscriptionType.Monthly
            else -> UserAction.SubscriptionType.Yearly
        }
        // The referrer is derived from the same two launch arguments used by the done analytics.
        analyticsTracker.trackUserEvent(
            action = UserAction.PremiumSubscribe(
                type = subscriptionType,
                referrer = getAppRefererForPremium(fromTool, premiumFrom)
            )
        )
    }

    private fun sendPremiumPaymentCancelledEvent() = safeExecution {
        val premiumFrom = arguments?.getSerializable(PREMIUM_FROM) as PremiumFrom?
        val fromTool = arguments?.getParcelable<Tools>(FROM_TOOL)
        val isMonthlySelected = viewModel.isMonthlyProductSelected()
        val subscriptionType = when {
            isMonthlySelected -> UserAction.SubscriptionType.Monthly
            else -> UserAction.SubscriptionType.Yearly
        }
    }

    /**
     * These keys tie getInstance to the argument reads above, so renaming one requires changing
     * both sides.
     */
    companion object {
        private const val FROM_TOOL = "FROM_TOOL"
        private const val PREMIUM_FROM = "PREMIUM_FROM"
        private const val PREMIUM_CATEGORY = "PREMIUM_CATEGORY"
        private const val SHOULD_GO_BACK = "SHOULD_GO_BACK"
        fun getInstance(
            premiumCategory: String,
            fromTool: Tools?,
            premiumFrom: PremiumFrom?,
            shouldGoBack: Boolean,
        ): PremiumCategoryBottomSheet {
            // fromTool and premiumFrom are stored even when null and read back as null, which
            // skips their optional analytics calls.
            val bottomSheet = PremiumCategoryBottomSheet()

            val bundle = Bundle()
            bundle.putParcelable(FROM_TOOL, fromTool)
            bundle.putSerializable(PREMIUM_FROM, premiumFrom)
            bundle.putString(PREMIUM_CATEGORY, premiumCategory)
            bundle.putBoolean(SHOULD_GO_BACK, shouldGoBack)

            bottomSheet.arguments = bundle
            return bottomSheet
        }
    }

    /**
     * Holds the views of one price row, as found in inflatePremiumPriceView for whichever layout
     * variant was inflated.
     */
    private data class PremiumPriceView(
        val container: View,
        val title: TextView?,
        val price: TextView,
        val weeklyPrice: TextView,
        val discount: TextView,
        val check: MaterialRadioButton,
    )
}
