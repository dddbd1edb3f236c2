/*
 * Binds a list item with a title and a MaterialRadioButton kept in the field check: bind finds
 * that button, uses the root itself as the container, then finds the title, throwing on the first
 * one absent. Both inflate overloads end in bind, so a returned binding has every field set.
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
import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * 带单选按钮的列表项 Binding 类
 */
public final class IncludeSimpleItemWithRadioButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialRadioButton check;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView title;

  private IncludeSimpleItemWithRadioButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialRadioButton check, @NonNull ConstraintLayout container,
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
  public static IncludeSimpleItemWithRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSimpleItemWithRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters; a true flag attaches by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.include_simple_item_with_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSimpleItemWithRadioButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up before the title, so with both missing the error names check.
      id = R.id.check;
      // Cast on assignment; a view under this id that is not a MaterialRadioButton throws
      // ClassCastException.
      MaterialRadioButton check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // Same object as rootView; the container needs no lookup and cannot be reported missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new IncludeSimpleItemWithRadioButtonBinding((ConstraintLayout) rootView, check,
          container, title);
    }
    // Resource name of the id set last, which is the view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
