/*
 * Binds the premium_categories_bottom_sheet layout, rooted at a ConstraintLayout, to ten typed
 * child references. inflate creates the tree and may add it to a parent before handing it to bind.
 * bind finds each child by id and builds the binding only when none is missing; otherwise it
 * throws and names the first absent id. The binding keeps no state beyond these final references,
 * captured once at bind time.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.card.MaterialCardView;

public final class PremiumCategoriesBottomSheetBinding implements ViewBinding {
  /**
   * Here the root is a ConstraintLayout, and getRoot returns that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelText;

  /**
   * draggable and shine are typed as plain View, so any view class under those ids will bind; the
   * other fields require the classes they declare.
   */
  @NonNull
  public final View draggable;

  @NonNull
  public final TextView freeTrialInfo;

  /**
   * includeAnnual and includeMonthly are both required FrameLayouts, so the layout must contain
   * both ids.
   */
  @NonNull
  public final FrameLayout includeAnnual;

  @NonNull
  public final FrameLayout includeMonthly;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final View shine;

  /**
   * Typed MaterialCardView, so a view of another class under subscribeButton fails the typed
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final MaterialCardView subscribeButton;

  @NonNull
  public final ProgressBar subscribeProgress;

  @NonNull
  public final TextView subscribeText;

  private PremiumCategoriesBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelText, @NonNull View draggable, @NonNull TextView freeTrialInfo,
      @NonNull FrameLayout includeAnnual, @NonNull FrameLayout includeMonthly,
      @NonNull ProgressBar progress, @NonNull View shine,
      @NonNull MaterialCardView subscribeButton, @NonNull ProgressBar subscribeProgress,
      @NonNull TextView subscribeText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.draggable = draggable;
    this.freeTrialInfo = freeTrialInfo;
    this.includeAnnual = includeAnnual;
    this.includeMonthly = includeMonthly;
    this.progress = progress;
    this.shine = shine;
    this.subscribeButton = subscribeButton;
    this.subscribeProgress = subscribeProgress;
    this.subscribeText = subscribeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumCategoriesBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and no layout parameters derived from a parent are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumCategoriesBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call. When attaching is requested, addView does it, so the
    // returned root stays the ConstraintLayout rather than the parent.
    View root = inflater.inflate(R.layout.premium_categories_bottom_sheet, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumCategoriesBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // For example, if freeTrialInfo and subscribeText are both absent, id is R.id.freeTrialInfo
    // when the break fires, so only that name appears in the message.
    missingId: {
      id = R.id.cancelText;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.draggable;
      View draggable = ViewBindings.findChildViewById(rootView, id);
      if (draggable == null) {
        break missingId;
      }

      id = R.id.freeTrialInfo;
      TextView freeTrialInfo = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialInfo == null) {
        break missingId;
      }

      id = R.id.includeAnnual;
      FrameLayout includeAnnual = ViewBindings.findChildViewById(rootView, id);
      if (includeAnnual == null) {
        break missingId;
      }

      id = R.id.includeMonthly;
      FrameLayout includeMonthly = ViewBindings.findChildViewById(rootView, id);
      if (includeMonthly == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.shine;
      View shine = ViewBindings.findChildViewById(rootView, id);
      if (shine == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      MaterialCardView subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.subscribeProgress;
      ProgressBar subscribeProgress = ViewBindings.findChildViewById(rootView, id);
      if (subscribeProgress == null) {
        break missingId;
      }

      id = R.id.subscribeText;
      TextView subscribeText = ViewBindings.findChildViewById(rootView, id);
      if (subscribeText == null) {
        break missingId;
      }

      // All ten children were found; the root cast throws ClassCastException for a root that is
      // not a ConstraintLayout.
      return new PremiumCategoriesBottomSheetBinding((ConstraintLayout) rootView, cancelText,
          draggable, freeTrialInfo, includeAnnual, includeMonthly, progress, shine, subscribeButton,
          subscribeProgress, subscribeText);
    }
    // Converts id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
