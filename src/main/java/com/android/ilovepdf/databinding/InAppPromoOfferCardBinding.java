/*
 * Binds the in_app_promo_offer_card layout to six TextViews and a ConstraintLayout, so callers can
 * set the card's texts through typed fields. inflate creates the view tree and delegates to bind.
 * bind looks up cardAfterDescription, cardNewPrice, cardPreviousPrice, cardPriceTime, cardTitle
 * and separator by id, in that order, and reports the first missing id through a
 * NullPointerException. promoCardContainer needs no lookup because it is the root ConstraintLayout
 * itself, so it and getRoot return the same object.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class InAppPromoOfferCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardAfterDescription;

  @NonNull
  public final TextView cardNewPrice;

  @NonNull
  public final TextView cardPreviousPrice;

  @NonNull
  public final TextView cardPriceTime;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final ConstraintLayout promoCardContainer;

  /**
   * Typed as TextView, so the view under this id in the layout must be a TextView or a subclass;
   * otherwise bind throws ClassCastException.
   */
  @NonNull
  public final TextView separator;

  private InAppPromoOfferCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardAfterDescription, @NonNull TextView cardNewPrice,
      @NonNull TextView cardPreviousPrice, @NonNull TextView cardPriceTime,
      @NonNull TextView cardTitle, @NonNull ConstraintLayout promoCardContainer,
      @NonNull TextView separator) {
    this.rootView = rootView;
    this.cardAfterDescription = cardAfterDescription;
    this.cardNewPrice = cardNewPrice;
    this.cardPreviousPrice = cardPreviousPrice;
    this.cardPriceTime = cardPriceTime;
    this.cardTitle = cardTitle;
    this.promoCardContainer = promoCardContainer;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InAppPromoOfferCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InAppPromoOfferCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching afterwards keeps root as the card itself. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.in_app_promo_offer_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InAppPromoOfferCardBinding bind(@NonNull View rootView) {
    // Stays set to the last id tried, which lets the code after the labeled block name the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.cardAfterDescription;
      TextView cardAfterDescription = ViewBindings.findChildViewById(rootView, id);
      if (cardAfterDescription == null) {
        break missingId;
      }

      id = R.id.cardNewPrice;
      TextView cardNewPrice = ViewBindings.findChildViewById(rootView, id);
      if (cardNewPrice == null) {
        break missingId;
      }

      id = R.id.cardPreviousPrice;
      TextView cardPreviousPrice = ViewBindings.findChildViewById(rootView, id);
      if (cardPreviousPrice == null) {
        break missingId;
      }

      id = R.id.cardPriceTime;
      TextView cardPriceTime = ViewBindings.findChildViewById(rootView, id);
      if (cardPriceTime == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      // Assigned between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only if the five earlier lookups succeeded. If cardTitle is missing,
      // for instance, the missing-id exception comes first.
      ConstraintLayout promoCardContainer = (ConstraintLayout) rootView;

      id = R.id.separator;
      TextView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // promoCardContainer and the rootView argument are the same object, cast twice.
      return new InAppPromoOfferCardBinding((ConstraintLayout) rootView, cardAfterDescription,
          cardNewPrice, cardPreviousPrice, cardPriceTime, cardTitle, promoCardContainer, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
