/*
 * Binds the OCR bottom sheet layout, whose NestedScrollView root holds copy and share icons, a
 * generate button, a container for the no-OCR state, the OCR text and the card around it. inflate
 * creates the tree and delegates to bind. bind finds the six children by id in a fixed order and
 * builds the binding only when all are present; otherwise it throws a NullPointerException naming
 * the first absent id.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class OcrBottomSheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView copyAll;

  @NonNull
  public final TextView generateButton;

  /**
   * Bound from the id no_ocr_container, not from a camel-case id as the other fields are.
   */
  @NonNull
  public final LinearLayout noOcrContainer;

  @NonNull
  public final TextView ocrText;

  @NonNull
  public final ImageView share;

  @NonNull
  public final CardView textContainer;

  private OcrBottomSheetBinding(@NonNull NestedScrollView rootView, @NonNull ImageView copyAll,
      @NonNull TextView generateButton, @NonNull LinearLayout noOcrContainer,
      @NonNull TextView ocrText, @NonNull ImageView share, @NonNull CardView textContainer) {
    this.rootView = rootView;
    this.copyAll = copyAll;
    this.generateButton = generateButton;
    this.noOcrContainer = noOcrContainer;
    this.ocrText = ocrText;
    this.share = share;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OcrBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes the parent so layout parameters are built for the root, yet attaches only through
   * addView, which throws if attachToParent is true and parent is null.
   */
  @NonNull
  public static OcrBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ocr_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OcrBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is assigned before its lookup, so the break leaves id pointing at the failed
      // lookup; for example, a missing share icon reports R.id.share even though copyAll,
      // generateButton, noOcrContainer and ocrText were found.
      id = R.id.copyAll;
      ImageView copyAll = ViewBindings.findChildViewById(rootView, id);
      if (copyAll == null) {
        break missingId;
      }

      id = R.id.generateButton;
      TextView generateButton = ViewBindings.findChildViewById(rootView, id);
      if (generateButton == null) {
        break missingId;
      }

      id = R.id.no_ocr_container;
      LinearLayout noOcrContainer = ViewBindings.findChildViewById(rootView, id);
      if (noOcrContainer == null) {
        break missingId;
      }

      id = R.id.ocrText;
      TextView ocrText = ViewBindings.findChildViewById(rootView, id);
      if (ocrText == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.textContainer;
      CardView textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView fails this cast with ClassCastException.
      return new OcrBottomSheetBinding((NestedScrollView) rootView, copyAll, generateButton,
          noOcrContainer, ocrText, share, textContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
