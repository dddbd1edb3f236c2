/*
 * Shows a banner passed as a Parcelable extra and closes itself after any tap. getIntent packs the
 * BannerWithImageModel, and onCreate inflates the binding and finishes at once if the extra is
 * absent. Otherwise BannerUtils fills the included banner views and click listeners are attached.
 * Tapping the card runs the banner's action through BannerClickUtil, records the click with
 * AnalyticsSender and finishes, while tapping the background or the close button only finishes.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.ActivityInterstitialBinding
import com.android.ilovepdf.presentation.utils.BannerUtils
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.utils.BannerClickUtil
import org.koin.android.ext.android.inject

class InterstitialActivity : AppCompatActivity() {

    companion object {
        private const val BANNER = "BANNER"

        fun getIntent(context: Context, banner: BannerWithImageModel): Intent {
            return Intent(context, InterstitialActivity::class.java).apply {
                putExtra(BANNER, banner)
            }
        }
    }

    private val analyticsSender by inject<AnalyticsSender>()

    private lateinit var binding: ActivityInterstitialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInterstitialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This is null when the activity is started without the extra that getIntent adds.
        val banner = intent.getParcelableExtra<BannerWithImageModel>(BANNER)
        if (banner == null) {
            finish()
            return
        }

        setupBanner(banner)
        setupClicks(banner)
    }

    private fun setupBanner(banner: BannerWithImageModel) {
        val container = binding.includeBanner.container
        val image = binding.includeBanner.image
        BannerUtils.setupBannerInContainer(container, image, banner)
    }

    private fun setupClicks(banner: BannerWithImageModel) {
        // The card has its own listener, so taps on it are consumed there and only taps outside it
        // close through the root.
        binding.root.setOnClickListener { finish() }
        binding.includeBanner.containerCard.setOnClickListener { onBannerClick(banner) }
        binding.includeBanner.closeButton.setOnClickListener { finish() }
        binding.includeBanner.closeButton.visibility = View.VISIBLE
    }

    private fun onBannerClick(banner: BannerWithImageModel) {
        // A null action, nested action or bannerId throws here; the action runs before the
        // analytics call, and finish comes last.
        BannerClickUtil.onBannerClick(this, banner.action!!.action!!)
        analyticsSender.sendBannerClick(banner.bannerId!!)
        finish()
    }
}
