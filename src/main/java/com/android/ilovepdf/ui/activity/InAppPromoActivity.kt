/*
 * Shows an in-app promotion whose id comes from the launch intent and reacts to actions emitted by
 * PromoViewModel. onCreate reads the id, registers the observer and then calls viewModel.init, but
 * the layout is only inflated when an InAppPromo action arrives, so the button fields are bound at
 * that point. A buy tap asks the view model to buy, and its OpenBuyFlow action disables the button
 * and hands the params to BillingFlowLauncher. OnError re-enables the button, while
 * OnProductPurchaseDone opens SubscriptionDoneActivity and closes this screen.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.android.common.billing.PurchaseParams
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.utils.BillingFlowLauncher
import com.android.ilovepdf.presentation.viewmodel.PromoViewModel
import com.android.ilovepdf.promos.PromoUIBuilder
import com.android.ilovepdf.ui.model.InAppPromoModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class InAppPromoActivity : BaseActivity() {

    companion object {
        private const val PROMO_ID = "PROMO_ID"

        fun getIntent(context: Context, promoId: String): Intent {
            return Intent(context, InAppPromoActivity::class.java).apply {
                putExtra(PROMO_ID, promoId)
            }
        }
    }

    private val viewModel by viewModel<PromoViewModel>()
    private val uiBuilder by inject<PromoUIBuilder>()
    private val billingFlowLauncher by inject<BillingFlowLauncher>()

    private var buyButton: Button? = null
    private var closeButton: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the extra, onCreate returns before observing or calling init, so no promo layout
        // is ever set.
        val promoId = intent.getStringExtra(PROMO_ID) ?: return
        // Observing before init lets the first action produced by init reach onActionReceived.
        setupObservers()
        viewModel.init(promoId)
    }

    private fun setupObservers() {
        viewModel.actionsLiveData.observe(this) { onActionReceived(it) }
    }

    private fun onActionReceived(action: PromoViewModel.Actions) {
        // Any action type not matched below is ignored.
        when (action) {
            is PromoViewModel.Actions.InAppPromo -> setupPromoUI(action.promo)
            is PromoViewModel.Actions.OpenBuyFlow -> openBuyFlow(action.params)
            is PromoViewModel.Actions.OnError -> onPurchaseError()
            is PromoViewModel.Actions.OnProductPurchaseDone -> onPurchaseDone()
            else -> Unit
        }
    }

    private fun setupPromoUI(promo: InAppPromoModel) = with(this) {
        // Every view lookup in the setup calls below depends on this inflation having happened
        // first, and each new InAppPromo action rebinds buyButton and closeButton to the freshly
        // inflated views.
        setContentView(R.layout.activity_in_app_promo)

        val container = findViewById<ViewGroup>(R.id.container)
        uiBuilder.setupUI(promo, container)
        setupBuyButton()
        setupInitialScroll()
        setupCloseButton()
        hideSystemBars()
    }

    private fun hideSystemBars() {
        safeExecution {
            // If the decor view yields no controller, the block exits and the system bars stay
            // visible.
            val controller: WindowInsetsControllerCompat =
                ViewCompat.getWindowInsetsController(this@InAppPromoActivity.window.decorView) ?: return@safeExecution
            // Hidden bars come back temporarily when the user swipes from the screen edge.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    private fun setupBuyButton() = with(this) {
        buyButton = findViewById(R.id.promoBuyButton)
        // The click does not start billing itself; billing starts only when the view model replies
        // with OpenBuyFlow.
        buyButton?.setOnClickListener { viewModel.buyProduct() }
    }

    private fun openBuyFlow(params: PurchaseParams) {
        // Keeps a second launch from starting while the billing flow is open; only OnError turns
        // the button back on.
        buyButton?.isEnabled = false
        // The completion lambda is empty, so this screen reacts to the outcome only through the
        // OnError and OnProductPurchaseDone actions.
        billingFlowLauncher.launchBillingFlow(this, params) {  }
    }

    private fun onPurchaseError() {
        buyButton?.isEnabled = true
    }

    private fun onPurchaseDone() {
        buyButton?.isEnabled = false
        // The finish call after startActivity removes the promo from the back stack, so back does
        // not return here after a purchase.
        startActivity(Intent(this, SubscriptionDoneActivity::class.java))
        finish()
    }

    private fun setupCloseButton() = with(this) {
        closeButton = findViewById(R.id.closeButton)
        closeButton?.setOnClickListener { finish() }
    }

    private fun setupInitialScroll(): Unit = with(this) {
        // Layouts without a scroll view skip the initial scroll.
        val scrollView = findViewById<ScrollView?>(R.id.scroll) ?: return
        // Posting defers the scroll until after layout, so FOCUS_DOWN scrolls to the real bottom
        // of the inflated content.
        scrollView.post {
            try {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN)
            } catch (e: Exception) {
                // do nothing.
            }
        }
    }
}
