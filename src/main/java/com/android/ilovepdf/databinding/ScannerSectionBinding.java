/*
 * Wraps the scanner_section layout, whose root is a ConstraintLayout, and exposes six required
 * child views as public final fields. Both inflate overloads create the view and hand it to bind.
 * bind looks up each id in order and throws on the first one it cannot find. As a result, an
 * instance never holds a null field.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class ScannerSectionBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout badgeNewItems;

  @NonNull
  public final TextView badgeTextView;

  /**
   * Typed as androidx CardView rather than MaterialCardView, so setters that exist only on the
   * Material card are not reachable through this field.
   */
  @NonNull
  public final CardView cardViewSection;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ConstraintLayout sectionInfo;

  @NonNull
  public final TextView sectionTitle;

  private ScannerSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout badgeNewItems, @NonNull TextView badgeTextView,
      @NonNull CardView cardViewSection, @NonNull ImageView iconImageView,
      @NonNull ConstraintLayout sectionInfo, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.badgeNewItems = badgeNewItems;
    this.badgeTextView = badgeTextView;
    this.cardViewSection = cardViewSection;
    this.iconImageView = iconImageView;
    this.sectionInfo = sectionInfo;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The inflater itself never attaches, so
   * the binding always wraps the layout root rather than the parent.
   */
  @NonNull
  public static ScannerSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scanner_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException on the first absent child, or ClassCastException if the root
   * is not a ConstraintLayout.
   */
  @NonNull
  public static ScannerSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run in declaration order. For example, if only sectionTitle is absent, the five
    // earlier lookups succeed, id ends as R.id.sectionTitle, and the thrown message names it.
    missingId: {
      id = R.id.badgeNewItems;
      FrameLayout badgeNewItems = ViewBindings.findChildViewById(rootView, id);
      if (badgeNewItems == null) {
        break missingId;
      }

      id = R.id.badgeTextView;
      TextView badgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextView == null) {
        break missingId;
      }

      id = R.id.cardViewSection;
      CardView cardViewSection = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSection == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.section_info;
      ConstraintLayout sectionInfo = ViewBindings.findChildViewById(rootView, id);
      if (sectionInfo == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // The root cast happens only here, after all six views were found, so a missing child is
      // reported before a wrong root type.
      return new ScannerSectionBinding((ConstraintLayout) rootView, badgeNewItems, badgeTextView,
          cardViewSection, iconImageView, sectionInfo, sectionTitle);
    }
    // Resolves id, still set by the failed lookup, into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
