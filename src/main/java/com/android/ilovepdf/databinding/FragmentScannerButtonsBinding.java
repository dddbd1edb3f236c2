/*
 * Binds the scanner's button section, a FrameLayout root holding a card and two
 * NewScanCustomButtonSection views. bind checks three children in order and then reuses the root
 * itself as sectionsContainer. FragmentScannerBinding calls this bind for its sections include, so
 * a missing child here makes that outer bind fail too.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.views.NewScanCustomButtonSection;
import com.google.android.material.card.MaterialCardView;

public final class FragmentScannerButtonsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardContainer;

  @NonNull
  public final NewScanCustomButtonSection convertedPdfSection;

  @NonNull
  public final NewScanCustomButtonSection scannedImagesSection;

  /**
   * The same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final FrameLayout sectionsContainer;

  /**
   * Private, so instances come only from bind once all three children are found.
   */
  private FragmentScannerButtonsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardContainer,
      @NonNull NewScanCustomButtonSection convertedPdfSection,
      @NonNull NewScanCustomButtonSection scannedImagesSection,
      @NonNull FrameLayout sectionsContainer) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.convertedPdfSection = convertedPdfSection;
    this.scannedImagesSection = scannedImagesSection;
    this.sectionsContainer = sectionsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_scanner_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerButtonsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so a break leaves the first missing id; for example, if
    // cardContainer is found but convertedPdfSection is not, the message names convertedPdfSection
    // and scannedImagesSection is never looked up.
    missingId: {
      id = R.id.cardContainer;
      MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.convertedPdfSection;
      NewScanCustomButtonSection convertedPdfSection = ViewBindings.findChildViewById(rootView, id);
      if (convertedPdfSection == null) {
        break missingId;
      }

      id = R.id.scannedImagesSection;
      NewScanCustomButtonSection scannedImagesSection = ViewBindings.findChildViewById(rootView, id);
      if (scannedImagesSection == null) {
        break missingId;
      }

      // Both this cast and the one below throw ClassCastException if the root is not a
      // FrameLayout.
      FrameLayout sectionsContainer = (FrameLayout) rootView;

      return new FragmentScannerButtonsBinding((FrameLayout) rootView, cardContainer,
          convertedPdfSection, scannedImagesSection, sectionsContainer);
    }
    // getResourceName gives the package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
