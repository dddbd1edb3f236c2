/*
 * Binds a list item with a title and a MaterialCheckBox: bind looks up the checkbox, takes the
 * root itself as the container, then looks up the title, and throws naming the first missing view.
 * Both inflate overloads end in bind, so a returned binding always has every field set.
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
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * 带复选框的列表项 Binding 类
 */
public final class IncludeSimpleItemWithCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox check;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView title;

  private IncludeSimpleItemWithCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox check, @NonNull ConstraintLayout container,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.check = check;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSimpleItemWithCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSimpleItemWithCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters; a true flag attaches by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.include_simple_item_with_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSimpleItemWithCheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before the title, so with both missing the error names check.
      id = R.id.check;
      // Cast to MaterialCheckBox on assignment; another view class under this id throws
      // ClassCastException.
      MaterialCheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // The container is the root itself, not a child, so no lookup or id is needed.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new IncludeSimpleItemWithCheckBinding((ConstraintLayout) rootView, check, container,
          title);
    }
    // Resource name of the last id assigned, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
