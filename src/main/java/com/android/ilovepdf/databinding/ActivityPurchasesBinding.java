/*
 * Binds the activity_purchases layout. It gives typed access to the close button, the title,
 * description and trial texts, the image, the scroll and product containers, two nested product
 * bindings and a nested buy-button binding. Either inflate overload leads into bind, which looks
 * up the required views in a fixed order, throws on the first one missing, and otherwise hands
 * everything to the private constructor. Three guidelines are looked up without a check and may be
 * null, while contentGuide is required. The nested bindings are built by their own bind methods
 * from the included views.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivityPurchasesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Null when the inflated layout has no view with this id; bind does not treat that as an error,
   * so callers must null-check before use. The same holds for StartGuide and imageGuide.
   */
  @Nullable
  public final Guideline EndGuide;

  @Nullable
  public final Guideline StartGuide;

  /**
   * Wraps the included product layout found under annualProduct; monthlyProduct uses the same
   * binding type over its own separate include.
   */
  @NonNull
  public final IncludePremiumProductBinding annualProduct;

  @NonNull
  public final TextView annualProductBadge;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Required, unlike the other three guidelines, so a layout lacking it makes bind throw.
   */
  @NonNull
  public final Guideline contentGuide;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView freeTrialDesc;

  @NonNull
  public final TextView freeTrialDuration;

  @NonNull
  public final SimpleDraweeView frescoImg;

  @Nullable
  public final Guideline imageGuide;

  @NonNull
  public final ImageView imgClose;

  /**
   * Binding of the included buy-button layout, built from the view found under the
   * includeBuyButton id.
   */
  @NonNull
  public final IncludePremiumBuyButtonBinding includeBuyButton;

  @NonNull
  public final IncludePremiumProductBinding monthlyProduct;

  @NonNull
  public final LinearLayout premiumDescription;

  @NonNull
  public final ConstraintLayout productsContainer;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView title;

  private ActivityPurchasesBinding(@NonNull FrameLayout rootView, @Nullable Guideline EndGuide,
      @Nullable Guideline StartGuide, @NonNull IncludePremiumProductBinding annualProduct,
      @NonNull TextView annualProductBadge, @NonNull TextView cancelText,
      @NonNull ConstraintLayout container, @NonNull Guideline contentGuide,
      @NonNull TextView description, @NonNull TextView freeTrialDesc,
      @NonNull TextView freeTrialDuration, @NonNull SimpleDraweeView frescoImg,
      @Nullable Guideline imageGuide, @NonNull ImageView imgClose,
      @NonNull IncludePremiumBuyButtonBinding includeBuyButton,
      @NonNull IncludePremiumProductBinding monthlyProduct,
      @NonNull LinearLayout premiumDescription, @NonNull ConstraintLayout productsContainer,
      @NonNull NestedScrollView scroll, @NonNull TextView title) {
    this.rootView = rootView;
    this.EndGuide = EndGuide;
    this.StartGuide = StartGuide;
    this.annualProduct = annualProduct;
    this.annualProductBadge = annualProductBadge;
    this.cancelText = cancelText;
    this.container = container;
    this.contentGuide = contentGuide;
    this.description = description;
    this.freeTrialDesc = freeTrialDesc;
    this.freeTrialDuration = freeTrialDuration;
    this.frescoImg = frescoImg;
    this.imageGuide = imageGuide;
    this.imgClose = imgClose;
    this.includeBuyButton = includeBuyButton;
    this.monthlyProduct = monthlyProduct;
    this.premiumDescription = premiumDescription;
    this.productsContainer = productsContainer;
    this.scroll = scroll;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value for bind; the view is added to the
    // parent below only when asked.
    View root = inflater.inflate(R.layout.activity_purchases, parent, false);
    if (attachToParent) {
      // Fails with a NullPointerException if attaching is requested with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchasesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // the guidelines looked up without a check are optional.
    int id;
    missingId: {
      // The optional guidelines use the id constant directly and skip the null check, so id is not
      // updated and a missing guideline never shows up in the error.
      Guideline EndGuide = ViewBindings.findChildViewById(rootView, R.id.EndGuide);
      Guideline StartGuide = ViewBindings.findChildViewById(rootView, R.id.StartGuide);
      id = R.id.annualProduct;
      // Looked up as a plain View because the include is then handed to the nested binding's bind,
      // which does its own lookups inside it.
      View annualProduct = ViewBindings.findChildViewById(rootView, id);
      if (annualProduct == null) {
        break missingId;
      }
      // Built right after the include is found, so any exception from the nested bind surfaces
      // here, before the later views in this layout are checked.
      IncludePremiumProductBinding binding_annualProduct = IncludePremiumProductBinding.bind(annualProduct);

      id = R.id.annualProductBadge;
      TextView annualProductBadge = ViewBindings.findChildViewById(rootView, id);
      if (annualProductBadge == null) {
        break missingId;
      }

      id = R.id.cancel_text;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentGuide;
      Guideline contentGuide = ViewBindings.findChildViewById(rootView, id);
      if (contentGuide == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.freeTrialDesc;
      TextView freeTrialDesc = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialDesc == null) {
        break missingId;
      }

      id = R.id.freeTrialDuration;
      TextView freeTrialDuration = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialDuration == null) {
        break missingId;
      }

      id = R.id.frescoImg;
      SimpleDraweeView frescoImg = ViewBindings.findChildViewById(rootView, id);
      if (frescoImg == null) {
        break missingId;
      }

      // Optional like the first two guidelines, so a missing imageGuide neither breaks out nor
      // changes the id reported on failure.
      Guideline imageGuide = ViewBindings.findChildViewById(rootView, R.id.imageGuide);
      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.includeBuyButton;
      View includeBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (includeBuyButton == null) {
        break missingId;
      }
      // The buy-button include is bound at this point in the order, after imgClose and before
      // monthlyProduct.
      IncludePremiumBuyButtonBinding binding_includeBuyButton = IncludePremiumBuyButtonBinding.bind(includeBuyButton);

      id = R.id.monthlyProduct;
      View monthlyProduct = ViewBindings.findChildViewById(rootView, id);
      if (monthlyProduct == null) {
        break missingId;
      }
      // The same bind method as for annualProduct, applied to the monthly include, so the two
      // product bindings hold different views.
      IncludePremiumProductBinding binding_monthlyProduct = IncludePremiumProductBinding.bind(monthlyProduct);

      id = R.id.premiumDescription;
      LinearLayout premiumDescription = ViewBindings.findChildViewById(rootView, id);
      if (premiumDescription == null) {
        break missingId;
      }

      id = R.id.productsContainer;
      ConstraintLayout productsContainer = ViewBindings.findChildViewById(rootView, id);
      if (productsContainer == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Nullable guidelines are passed on as found. The cast needs the layout root to be a
      // FrameLayout.
      return new ActivityPurchasesBinding((FrameLayout) rootView, EndGuide, StartGuide,
          binding_annualProduct, annualProductBadge, cancelText, container, contentGuide,
          description, freeTrialDesc, freeTrialDuration, frescoImg, imageGuide, imgClose,
          binding_includeBuyButton, binding_monthlyProduct, premiumDescription, productsContainer,
          scroll, title);
    }
    // Only a required id can reach this point, since the optional guidelines never set id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
