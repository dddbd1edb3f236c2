/*
 * Lays out and places promotional banners that carry an image. The tablet or phone image is picked
 * by device type, and its width and height become the aspect ratio of the image view. The image's
 * lightUrl is then loaded into that view. setupBannerInLandingList inserts the banner into a
 * landing list, at the top or in the middle, based on an experiment variant name.
 */
package com.android.ilovepdf.presentation.utils

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.android.ilovepdf.experiment.ExperimentManager
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.FilesLandingItem
import com.android.ilovepdf.ui.model.ImageModel
import com.android.ilovepdf.utils.ResourceUtils
import com.facebook.drawee.view.SimpleDraweeView

object ExperimentUtils {

    private fun getImageSize(context: Context, banner: BannerWithImageModel): Pair<Int, Int> {
        // Tablets use tabletImage and other devices use mobileImage; a missing image gives 0 by 0.
        val image : ImageModel? = if (ResourceUtils.isTablet(context)) banner.tabletImage else banner.mobileImage
        return Pair(image?.width ?: 0, image?.height ?: 0)
    }

    private fun getImageUrl(context: Context, banner: BannerWithImageModel): String {
        val image : ImageModel? = if (ResourceUtils.isTablet(context)) banner.tabletImage else banner.mobileImage
        return image?.lightUrl ?: ""
    }

    private fun putBannerInMiddle(list: MutableList<FilesLandingItem>, banner: BannerWithImageModel) {
        // An empty list has no index 1; the banner is then simply left out.
        try {
            list.add(1, banner)
        } catch (e: Exception){}
    }

    private fun putBannerInTop(list: MutableList<FilesLandingItem>, banner: BannerWithImageModel) {
        // Index 0 is valid even for an empty list, so the banner is always added here.
        list.add(0, banner)
    }

    fun setupBannerInContainer(container: ConstraintLayout, imageView: SimpleDraweeView, banner: BannerWithImageModel) {
        val size = getImageSize(container.context,banner)
        val url = getImageUrl(container.context,banner)
        val set = ConstraintSet()
        // Cloning copies the container's current constraints, so applying the set back changes
        // only the image's ratio.
        set.clone(container)
        // Width comes before height, so a 1200 by 400 image gives "1200:400".
        set.setDimensionRatio(imageView.id, "${size.first}:${size.second}")
        set.applyTo(container)
        imageView.setImageURI(url)
    }

    fun setupBannerInLandingList(experimentType: String, list: MutableList<FilesLandingItem>, banner: BannerWithImageModel){
        // Variant names other than these two leave the list unchanged.
        if (experimentType == ExperimentManager.PremiumVariants.TOP_LANDING.variantName) {
            putBannerInTop(list, banner)
        } else if (experimentType == ExperimentManager.PremiumVariants.MIDDLE_LANDING.variantName) {
            putBannerInMiddle(list, banner)
        }
    }
}
