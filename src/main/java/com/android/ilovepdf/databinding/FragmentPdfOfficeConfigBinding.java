/*
 * Holds the two text views of the fragment_pdf_office_config layout, accept and text, as final
 * fields under a ConstraintLayout root. inflate builds the layout and passes its root to bind,
 * which looks up both views by id and throws if either is missing, so an instance always has both.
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

public final class FragmentPdfOfficeConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accept;

  @NonNull
  public final TextView text;

  private FragmentPdfOfficeConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accept, @NonNull TextView text) {
    this.rootView = rootView;
    this.accept = accept;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfOfficeConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdfOfficeConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs;
    // attaching, if asked for, happens afterwards.
    View root = inflater.inflate(R.layout.fragment_pdf_office_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdfOfficeConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accept;
      TextView accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Casts only after both lookups pass; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new FragmentPdfOfficeConfigBinding((ConstraintLayout) rootView, accept, text);
    }
    // If accept is missing, id is still R.id.accept, so the message names accept rather than text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
