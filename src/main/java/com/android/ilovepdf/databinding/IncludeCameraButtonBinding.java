/*
 * Binds the include_camera_button layout, whose only bound view is its root, exposed both through
 * getRoot and through the button field.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.ilovepdf.R;

public final class IncludeCameraButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The same object as rootView; no child lookup is made for it.
   */
  @NonNull
  public final View button;

  private IncludeCameraButtonBinding(@NonNull View rootView, @NonNull View button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCameraButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCameraButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.include_camera_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCameraButtonBinding bind(@NonNull View rootView) {
    // bind makes no id lookups here, so this check is its only failure path; a null root throws
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    View button = rootView;

    return new IncludeCameraButtonBinding(rootView, button);
  }
}
