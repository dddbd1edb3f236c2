/*
 * Binds the files picker layout, a ConstraintLayout root holding an auto-fit grid recycler, to
 * typed fields. inflate inflates the layout and passes the root to bind, which looks up the
 * recycler and throws naming its id if it is absent.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.utils.AutoFitGridRecyclerView;

public final class FragmentFilesPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the root by cast rather than looked up.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AutoFitGridRecyclerView filesRecycler;

  private FragmentFilesPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AutoFitGridRecyclerView filesRecycler) {
    this.rootView = rootView;
    this.container = container;
    this.filesRecycler = filesRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilesPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilesPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; a true attachToParent then needs a non-null parent for
    // addView below.
    View root = inflater.inflate(R.layout.fragment_files_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilesPickerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // Cast first, so a root of another type throws ClassCastException before the recycler
      // lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.filesRecycler;
      AutoFitGridRecyclerView filesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filesRecycler == null) {
        break missingId;
      }

      return new FragmentFilesPickerBinding((ConstraintLayout) rootView, container, filesRecycler);
    }
    // filesRecycler is the only required child, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
