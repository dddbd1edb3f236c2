/*
 * Holds the inflated cloud-type-picker layout: a LinearLayout root and one AutoFitGridRecyclerView
 * found beneath it. inflate builds the tree and calls bind. bind either returns the holder or
 * throws an exception naming the recycler id when that view is absent.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.utils.AutoFitGridRecyclerView;

public final class FragmentCloudTypePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child bind checks, so a layout without this id can never produce a binding.
   */
  @NonNull
  public final AutoFitGridRecyclerView recycler;

  private FragmentCloudTypePickerBinding(@NonNull LinearLayout rootView,
      @NonNull AutoFitGridRecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudTypePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent for layout parameters but is never told to attach. addView attaches
   * only when attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static FragmentCloudTypePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cloud_type_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudTypePickerBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below names the missing one.
    int id;
    missingId: {
      id = R.id.recycler;
      AutoFitGridRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root cast comes after the lookup. A root of another type that does contain the
      // recycler fails with ClassCastException, not the missing-view error.
      return new FragmentCloudTypePickerBinding((LinearLayout) rootView, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
