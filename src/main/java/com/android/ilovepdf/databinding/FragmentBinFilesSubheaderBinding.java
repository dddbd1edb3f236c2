/*
 * Binds the bin files subheader section, a ConstraintLayout root with one image view and one text
 * view, to typed fields. bind casts the root first, then requires imageView3 and txtSubHeaderBin
 * in that order; FragmentBinFilesBinding reaches this class by passing its included subheader
 * container to bind.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class FragmentBinFilesSubheaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the root cast in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView txtSubHeaderBin;

  private FragmentBinFilesSubheaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView imageView3,
      @NonNull TextView txtSubHeaderBin) {
    this.rootView = rootView;
    this.container = container;
    this.imageView3 = imageView3;
    this.txtSubHeaderBin = txtSubHeaderBin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBinFilesSubheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBinFilesSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not parent, because attachToRoot is false; the addView below runs
    // only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bin_files_subheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBinFilesSubheaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // If imageView3 is absent, the break fires with id still R.id.imageView3, so txtSubHeaderBin
    // is never looked up and the error names imageView3.
    missingId: {
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.txtSubHeaderBin;
      TextView txtSubHeaderBin = ViewBindings.findChildViewById(rootView, id);
      if (txtSubHeaderBin == null) {
        break missingId;
      }

      return new FragmentBinFilesSubheaderBinding((ConstraintLayout) rootView, container,
          imageView3, txtSubHeaderBin);
    }
    // getResourceName gives the full name of the failed id, of the form package:id/entry, so the
    // message reads as a view name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
