/*
 * Inserts banner models into a landing list and shows one banner image inside a ConstraintLayout.
 * The experiment variant name decides whether a single banner goes first or second in the list.
 * For display, getImageSize and getImageUrl both choose the tablet or mobile image through
 * ResourceUtils.isTablet. Their results set the view's dimension ratio and image URI.
 */
package com.android.ilovepdf.presentation.utils

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.android.ilovepdf.experiment.ExperimentManager
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.BannersModel
import com.android.ilovepdf.ui.model.FilesLandingItem
import com.android.ilovepdf.utils.ResourceUtils
import com.facebook.drawee.view.SimpleDraweeView

object BannerUtils {

    fun putBannersInMiddleOfTheList(banners: List<BannerWithImageModel>, list: MutableList<FilesLandingItem>) {
        try {
            // Index 1 needs at least one item already in the list. On an empty list the add throws
            // IndexOutOfBoundsException, which is caught, so the list stays empty.
            list.add(1, BannersModel(banners))
        } catch (ex: Exception) {
        }
    }

    fun setupBannerInLandingList(experimentType: String, list: MutableList<FilesLandingItem>, banner: BannerWithImageModel) {
        // A variant name that matches neither TOP_LANDING nor MIDDLE_LANDING leaves the list
        // unchanged.
        if (experimentType == ExperimentManager.PremiumVariants.TOP_LANDING.variantName) {
            putBannerInTop(list, banner)
        } else if (experimentType == ExperimentManager.PremiumVariants.MIDDLE_LANDING.variantName) {
            putBannerInMiddle(list, banner)
        }
    }

    private fun putBannerInTop(list: MutableList<FilesLandingItem>, banner: BannerWithImageModel) {
        list.add(0, banner)
    }

    private fun putBannerInMiddle(list: MutableList<FilesLandingItem>, banner: BannerWithImageModel) {
        try {
            list.add(1, banner)
        } catch (ex: Exception) {
        }
    }

    fun setupBannerInContainer(container: ConstraintLayout, imageView: SimpleDraweeView, banner: BannerWithImageModel) {
        val imageSize = getImageSize(container.context, banner)
        val imageURL = getImageUrl(container.context, banner)
        val flowSet = ConstraintSet()
        flowSet.clone(container)
        // The ratio string is built as "width:height"; for example, a 640 by 320 image gives
        // "640:320". When the chosen image is null, both sides fall back to 0, giving "0:0".
        flowSet.setDimensionRatio(imageView.id, "${imageSize.first}:${imageSize.second}")
        flowSet.applyTo(container)
        imageView.setImageURI(imageURL)
    }

    fun getImageSize(context: Context, banner: BannerWithImageModel): Pair<Int, Int> {
        return if (ResourceUtils.isTablet(context)) {
            Pair(banner.tabletImage?.width ?: 0, banner.tabletImage?.height ?: 0)
        } else {
            Pair(banner.mobileImage?.width ?: 0, banner.mobileImage?.height ?: 0)
        }
    }

    fun getImageUrl(context: Context, banner: BannerWithImageModel): String {
        return if (ResourceUtils.isTablet(context)) {
            // A missing image yields an empty string, which is passed unchanged to setImageURI.
            banner.tabletImage?.lightUrl ?: ""
        } else {
            banner.mobileImage?.lightUrl ?: ""
        }
    }
}
