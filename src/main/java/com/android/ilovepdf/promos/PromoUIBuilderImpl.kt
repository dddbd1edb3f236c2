/*
 * Fills a promo screen from an InAppPromoModel: the texts, colors, text sizes, buy button, close
 * icon tint and image, plus an offer card when the layout contains one. Each view is looked up by
 * id and is skipped when missing. Text sizes and image variants are picked by the device type that
 * ResourceUtils reports. Colors are parsed from strings with Color.parseColor. setupUI catches any
 * exception, such as one from a bad color string, and prints it, which leaves the views set before
 * the failure as they were.
 */
package com.android.ilovepdf.promos

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.android.common.models.Button
import com.android.common.models.FontSize
import com.android.common.models.Image
import com.android.common.models.PromoImage
import com.android.common.models.Text
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.crossOut
import com.android.ilovepdf.ui.model.InAppPromoModel
import com.android.ilovepdf.utils.DeviceType
import com.android.ilovepdf.utils.ResourceUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton

class PromoUIBuilderImpl(private val context: Context) : PromoUIBuilder {

    override fun setupUI(promoModel: InAppPromoModel, container: ViewGroup) {
        try {
            // The first level is filled before the card, so an exception there means the card is
            // never set up.
            setupFirstLevel(promoModel, container)
            // When the layout has no card, only the first-level views are filled.
            val widget: ConstraintLayout? = container.findViewById(R.id.includeCard)
            widget?.run {
                setupOfferWidget(promoModel, this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupFirstLevel(promoModel: InAppPromoModel, container: ViewGroup) {
        container.findViewById<TextView>(R.id.promoTitle)?.run {
            setupText(this, promoModel.title)
        }
        // A null subtitle hides the view rather than leaving the layout's default text visible.
        if (promoModel.subtitle != null) {
            container.findViewById<TextView>(R.id.promoSubtitle)?.run {
                setupText(this, promoModel.subtitle)
            }
        } else {
            container.findViewById<TextView>(R.id.promoSubtitle)?.run {
                visibility = View.GONE
            }
        }
        // Color.parseColor throws IllegalArgumentException on an unrecognised string, and that
        // ends setup through the catch in setupUI.
        container.setBackgroundColor(Color.parseColor(promoModel.backgroundColor))
        container.findViewById<MaterialButton>(R.id.promoBuyButton)?.run {
            setupButton(this, promoModel.buyButton)
        }
        container.findViewById<ImageView>(R.id.closeButton)?.run {
            setColorFilter(Color.parseColor(promoModel.closeButtonColor))
        }
        container.findViewById<SimpleDraweeView>(R.id.image)?.run {
            // The container must be a ConstraintLayout, because the ratio is set through a
            // ConstraintSet; any other layout throws ClassCastException, which is then caught in
            // setupUI.
            setupImage((container as ConstraintLayout), this, promoModel.image)
        }

    }

    private fun setupOfferWidget(promoModel: InAppPromoModel, widget: ConstraintLayout) {
        widget.findViewById<TextView>(R.id.cardTitle)?.run {
            text = promoModel.offerCard.title
            setTextColor(Color.parseColor(promoModel.offerCard.primaryColor))
        }
        widget.findViewById<TextView>(R.id.cardAfterDescription)?.run {
            text =
                promoModel.offerCard.afterDescription.replace("\$price", promoModel.productModel.price)
            setTextColor(Color.parseColor(promoModel.offerCard.primaryColor))
        }
        widget.findViewById<TextView>(R.id.separator)?.run {
            setTextColor(Color.parseColor(promoModel.offerCard.primaryColor))
        }
        widget.findViewById<TextView>(R.id.cardNewPrice)?.run {
            text = promoModel.productModel.introductoryPrice
            setTextColor(Color.parseColor(promoModel.offerCard.primaryColor))
        }
        // The regular price is shown crossed out in the secondary color next to the introductory
        // price.
        widget.findViewById<TextView>(R.id.cardPreviousPrice)?.run {
            text = promoModel.productModel.price
            setTextColor(Color.parseColor(promoModel.offerCard.secondaryColor))
            crossOut()
        }
        widget.findViewById<TextView>(R.id.cardPriceTime)?.run {
            text = promoModel.offerCard.offerDescription
            setTextColor(Color.parseColor(promoModel.offerCard.primaryColor))
        }
        // The border is drawn only when the card background is a GradientDrawable, with a width of
        // 1.5 converted to pixels by ResourceUtils.
        widget.background.let {
            if (it is GradientDrawable) {
                it.setStroke(
                    with(ResourceUtils) { 1.5.toPx },
                    Color.parseColor(promoModel.offerCard.borderColor)
                )
            }
        }

    }

    private fun setupText(textView: TextView, text: Text) {
        textView.text = text.text
        textView.setTextColor(Color.parseColor(text.fontColor))
        // Sizes are in scaled pixels, so they also follow the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(text.fontSize))
    }

    private fun setupButton(materialButton: MaterialButton, button: Button) {
        materialButton.text = button.title.text
        materialButton.setTextColor(Color.parseColor(button.title.fontColor))
        materialButton.setBackgroundColor(Color.parseColor(button.backgroundColor))
        materialButton.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            getTextSize(button.title.fontSize)
        )
    }

    private fun setupImage(
        container: ConstraintLayout,
        imageView: SimpleDraweeView,
        image: Image
    ) {
        val promoImage = getPromoImage(image)
        val constraintSet = ConstraintSet()
        // Cloning copies the container's current constraints, so applying the set changes only the
        // image's ratio, for example width 1080 and height 600 give "1080:600".
        constraintSet.clone(container)
        constraintSet.setDimensionRatio(
            imageView.id,
            "${promoImage.width}:${promoImage.height}"
        )
        constraintSet.applyTo(container)
        imageView.setImageURI(promoImage.url)
    }

    private fun getPromoImage(image: Image): PromoImage {
        // The when expression covers all three device types, so every device gets exactly one
        // image variant.
        return when (ResourceUtils.getDeviceType(context)) {
            DeviceType.TABLET_HORIZONTAL -> {
                image.tabletHorizontalImage
            }
            DeviceType.TABLET_VERTICAL -> {
                image.tabletVerticalImage
            }
            DeviceType.MOBILE -> {
                image.mobileImage
            }
        }
    }

    /**
     * Text sizes follow the same device-type choice as images, so on one device the text and the
     * image use the same variant.
     */
    private fun getTextSize(fontSize: FontSize): Float {
        return when (ResourceUtils.getDeviceType(context)) {
            DeviceType.TABLET_HORIZONTAL -> {
                fontSize.tabletHorizontal
            }
            DeviceType.TABLET_VERTICAL -> {
                fontSize.tabletVertical
            }
            DeviceType.MOBILE -> {
                fontSize.mobile
            }
        }
    }
}
