/*
 * Shows a subscription screen offering a monthly and an annual product and starts their purchase.
 * onCreate reads the caller's origin from intent extras, wires the buttons, starts the view model
 * and observes two LiveData streams: a product map that fills both product buttons, and one-off
 * actions that drive the billing flow. Tapping a product stores the ProductModel kept in that
 * button's text tag, and the buy button hands it to the view model. The view model replies with an
 * action to open the billing flow, report an error, confirm the purchase or report a store
 * connection error. Analytics events carry the origin when the screen opens and when a purchase
 * completes.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.common.billing.PurchaseParams
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.ActivityPurchasesBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ProductModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.utils.BillingFlowLauncher
import com.android.ilovepdf.presentation.viewmodel.PurchasesViewModel
import com.android.ilovepdf.utils.ProductsUtils
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PurchasesActivity : BaseActivity() {

    private val billingFlowLauncher: BillingFlowLauncher by inject()
    private val analyticsSender: AnalyticsSender by inject()
    private val viewModel: PurchasesViewModel by viewModel()
    private lateinit var binding: ActivityPurchasesBinding

    /**
     * Origin of the screen, used only for analytics; either or both may be null depending on which
     * intent builder or extra was used.
     */
    private var selectedTool: Tools? = null
    private var premiumFrom: PremiumFrom? = null

    /**
     * Set by setupExtraInfo from the tapped button's text tag; stays null until products arrive,
     * and a buy tap while it is null does nothing.
     */
    private var selectedProduct: ProductModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPurchasesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupArgs()
        setupViews()
        viewModel.init()
        setupObservers()
        // Runs after setupArgs because it reads selectedTool and premiumFrom, which are only
        // filled there.
        sendOpenScreenAnalytics()
    }

    private fun setupArgs() {
        selectedTool = intent.getParcelableExtra(FROM_TOOL)
        // The cast yields null when the extra is absent, which triggers the string-based fallback
        // below.
        premiumFrom = intent.getSerializableExtra(PREMIUM_FROM) as PremiumFrom?
        if (premiumFrom == null) {
            checkIfFromIsExternal()
        }
    }

    private fun checkIfFromIsExternal() {
        safeExecution {
            val premiumFromStringExtra = intent.getStringExtra(EXTERNAL_PREMIUM_FROM)
            // Matches the raw string against each entry's from value; a missing extra or no match
            // leaves premiumFrom null, so no origin event is sent.
            premiumFrom = PremiumFrom.entries.firstOrNull { it.from == premiumFromStringExtra }
        }
    }

    private fun setupViews() {
        setupProductButton(binding.annualProduct.container)
        setupProductButton(binding.monthlyProduct.container)
        setupRestorePurchasesButton()
        setupInitialScroll()
        setupBuyButton()
        setupCloseButton()
        setupPremiumImage()
        setupDescriptionText()
    }

    private fun setupDescriptionText() {
        // Extra defaults to false, so intents built by getIntent or without the key show the
        // generic message.
        val from = intent.getBooleanExtra(LIMITS_REACHED, false)
        val text = getText(if (from) R.string.tool_limits_premium_message else R.string.unlimited_tools_4)
        binding.description.text = text
    }

    private fun setupInitialScroll() {
        // Posted so the scroll runs after the current layout pass, when the content height is
        // known; any exception is swallowed.
        binding.scroll.post {
            try {
                binding.scroll.fullScroll(View.FOCUS_DOWN)
            } catch (_: Exception) {
            }
        }
    }

    private fun setupBuyButton() {
        // Stays disabled until onProductsReceived enables it, so no purchase can start before
        // prices are shown.
        binding.includeBuyButton.container.isEnabled = false

        binding.includeBuyButton.container.setOnClickListener {
            selectedProduct?.let {
                viewModel.buyProduct(it)
            }
        }
    }

    private fun setupCloseButton() {
        binding.imgClose.setOnClickListener {
            finish()
        }
    }

    private fun setupPremiumImage() {
        // Picks one of three assets: tablet portrait, tablet landscape, or phone in any
        // orientation.
        val isTablet = ResourceUtils.isTablet(this)
        if (isTablet) {
            val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            val tabletImg = if (isPortrait) "asset:///premium_tablet.png" else "asset:///premium_tablet_land.png"
            binding.frescoImg.setImageURI(Uri.parse(tabletImg).toString())
        } else {
            binding.frescoImg.setImageURI(Uri.parse("asset:///premium_mobile.png").toString())
        }
    }

    private fun setupProductButton(productButton: View) {
        productButton.setOnClickListener {
            val parent = binding.productsContainer
            // Keeps a single selection by clearing every direct child of productsContainer before
            // marking the tapped one.
            for (i in 0 until parent.childCount) {
                val view = parent.getChildAt(i)
                view.isSelected = false
            }
            it.isSelected = true
            setupExtraInfo(productButton)
        }
    }

    private fun setupExtraInfo(productButton: View) {
        val freeDescText: Int
        val isAnnual: Boolean
        // The tag is set to "annual" in onProductsReceived; any other tag, including null, takes
        // the monthly branch.
        if (productButton.tag == "annual") {
            freeDescText = R.string.free_trial_description_per_year
            isAnnual = true
        } else {
            freeDescText = R.string.free_trial_description_per_month
            isAnnual = false
        }
        binding.annualProductBadge.isSelected = isAnnual
        // Reads the ProductModel stored by setupProductInfo; if products have not arrived the tag
        // is null and the free trial text is left untouched.
        selectedProduct = productButton.findViewById<TextView?>(R.id.text)?.tag as ProductModel?
        selectedProduct?.let {
            setupFreeTrialInfo(it, freeDescText)
        }
    }

    private fun setupObservers() {
        setupProductsObserver()
        setupActionsObserver()
    }

    private fun setupProductsObserver() {
        viewModel.productsLiveData.observe(this) {
            onProductsReceived(it)
        }
    }

    /**
     * Key 1 fills the monthly button and key 2 the annual one; a missing key leaves that button
     * without a tag or product.
     */
    private fun onProductsReceived(
        products: Map<Int, ProductModel>,
    ) {
        binding.includeBuyButton.container.isEnabled = true

        if (products.containsKey(1)) {
            setupProductInfo(binding.monthlyProduct.text, R.string.monthly_product_price, products[1]!!)
            binding.monthlyProduct.container.tag = "monthly"
            // Free trial handling runs for monthly first and annual last, so the annual product's
            // trial state decides the final buy button text and description.
            setupFreeTrialVisibility(products[1]!!.hasFreeTrial)
        }
        if (products.containsKey(2)) {
            setupProductInfo(binding.annualProduct.text, R.string.annual_product_price, products[2]!!)
            binding.annualProduct.container.tag = "annual"
            setupFreeTrialInfo(products[2]!!, R.string.free_trial_description_per_year)
            setupFreeTrialVisibility(products[2]!!.hasFreeTrial)
        }

        val monthlyPrice = products[1]?.priceInMicros
        val annualPrice = products[2]?.priceInMicros
        // The badge is only computed when both prices are present.
        setupDiscountValue(monthlyPrice, annualPrice)
        // Selects the annual product by default through its click listener; this relies on the
        // "annual" tag set above, and without key 2 the click takes the monthly branch and finds
        // no product.
        binding.annualProduct.container.callOnClick()
    }

    private fun setupFreeTrialVisibility(freeTrialAvailable: Boolean) {
        // Only switches to the subscribe state; it never makes the description visible again.
        if (freeTrialAvailable.not()) {
            binding.includeBuyButton.text.text = getString(R.string.subscribe)
            binding.premiumDescription.visibility = View.INVISIBLE
        }
    }

    private fun setupProductInfo(
        productButton: TextView,
        productInfo: Int,
        productPriceModel: ProductModel,
    ) {
        // The price fills the string resource's format argument, and the model is kept in the tag
        // for later retrieval by setupExtraInfo.
        productButton.text = getString(productInfo, productPriceModel.price)
        productButton.tag = productPriceModel
    }

    private fun setupFreeTrialInfo(
        productModel: ProductModel,
        freeDescText: Int,
    ) {
        binding.premiumDescription.visibility = if (productModel.hasFreeTrial.not()) View.INVISIBLE else View.VISIBLE
        binding.freeTrialDesc.text = getString(freeDescText, productModel.price)
        binding.includeBuyButton.text.text = if (productModel.hasFreeTrial) getString(R.string.try_free_and_subscribe) else getString(R.string.subscribe)
        // When the trial period is null the duration text keeps whatever it showed before.
        productModel.freeTrialPeriodInDays?.let {
            binding.freeTrialDuration.text = getString(R.string.free_trial_text, it.toString())
        }
    }

    private fun setupDiscountValue(monthlyPrice: Long?, annualPrice: Long?) {
        if (monthlyPrice != null && annualPrice != null) {
            // Prices are passed in micros, as read from priceInMicros.
            binding.annualProductBadge.text = ProductsUtils.getAnnualBadgeText(monthlyPrice, annualPrice)
        }
    }

    private fun setupActionsObserver() {
        viewModel.actionsLiveData.observe(this) {
            onActionReceived(it)
        }
    }

    private fun onActionReceived(action: PurchasesViewModel.Actions) {
        // Any other action is ignored.
        when (action) {
            is PurchasesViewModel.Actions.OpenBuyFlow -> openBuyFlow(action.params)
            PurchasesViewModel.Actions.OnError -> onPurchaseError()
            PurchasesViewModel.Actions.OnProductPurchaseDone -> onPurchaseDone()
            is PurchasesViewModel.Actions.AppGalleryConnectionError -> showAppGalleryConnectionError()
            else -> Unit
        }
    }

    private fun openBuyFlow(params: PurchaseParams) {
        // Disables the button and swaps its label for a progress indicator while billing runs; the
        // launcher's callback is left empty because results come back as view model actions.
        binding.includeBuyButton.container.isEnabled = false
        binding.includeBuyButton.buttonProgress.visibility = View.VISIBLE
        binding.includeBuyButton.text.visibility = View.GONE
        billingFlowLauncher.launchBillingFlow(this, params) { }
    }

    private fun onPurchaseError() {
        // Restores the button so the user can retry.
        binding.includeBuyButton.container.isEnabled = true
        binding.includeBuyButton.buttonProgress.visibility = View.GONE
        binding.includeBuyButton.text.visibility = View.VISIBLE
    }

    private fun onPurchaseDone() {
        sendPremiumDoneEvent()
        // The button stays disabled because the screen is about to close after opening
        // SubscriptionDoneActivity.
        binding.includeBuyButton.container.isEnabled = false
        binding.includeBuyButton.buttonProgress.visibility = View.GONE
        binding.includeBuyButton.text.visibility = View.VISIBLE
        startActivity(Intent(this, SubscriptionDoneActivity::class.java))
        finish()
    }

    private fun sendOpenScreenAnalytics() {
        // Each non-null origin sends its own event, so both fire if both extras were set.
        selectedTool?.let { analyticsSender.sendPremiumEvent(it) }
        premiumFrom?.let { analyticsSender.sendPremiumEvent(it) }
    }

    private fun sendPremiumDoneEvent() {
        selectedTool?.let { analyticsSender.sendPremiumDoneEvent(it) }
        premiumFrom?.let { analyticsSender.sendPremiumDoneEvent(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the purchase flow started by the billing launcher
        if (requestCode == 785647 && data != null) {
            billingFlowLauncher.onPurchaseResultInfo(data)
        }
    }

    private fun showAppGalleryConnectionError() {
        // Not cancelable, so the only way out is the accept button, which closes the screen.
        AlertDialog.Builder(this)
            .setMessage(R.string.app_gallery_not_connected)
            .setTitle(R.string.app_gallery)
            .setCancelable(false)
            .setPositiveButton(R.string.accept) { _, _ -> finish() }
            .show()
    }

    private fun setupRestorePurchasesButton() {
    }

    companion object {

        /**
         * Intent extra keys; EXTERNAL_PREMIUM_FROM carries a plain string matched against
         * PremiumFrom.from rather than a serialized enum.
         */
        private const val LIMITS_REACHED = "LIMITS"
        private const val PREMIUM_FROM = "PREMIUM_FROM"
        private const val FROM_TOOL = "FROM_TOOL"
        private const val EXTERNAL_PREMIUM_FROM = "EXTERNAL_PREMIUM_FROM"

        /**
         * Both limit overloads set LIMITS_REACHED to true and differ only in whether the origin is
         * a PremiumFrom or a Tools value.
         */
        fun getIntentForLimits(context: Context, from: PremiumFrom): Intent {
            val intent = Intent(context, PurchasesActivity::class.java)
            intent.putExtra(LIMITS_REACHED, true)
            intent.putExtra(PREMIUM_FROM, from)
            return intent
        }

        fun getIntentForLimits(context: Context, tools: Tools): Intent {
            val intent = Intent(context, PurchasesActivity::class.java)
            intent.putExtra(LIMITS_REACHED, true)
            intent.putExtra(FROM_TOOL, tools)
            return intent
        }

        /**
         * Sets LIMITS_REACHED to false so the generic description is shown.
         */
        fun getIntent(context: Context, from: PremiumFrom): Intent {
            val intent = Intent(context, PurchasesActivity::class.java)
            intent.putExtra(LIMITS_REACHED, false)
            intent.putExtra(PREMIUM_FROM, from)
            return intent
        }
    }
}
