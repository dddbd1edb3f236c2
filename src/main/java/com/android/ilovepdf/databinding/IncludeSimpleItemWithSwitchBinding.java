/*
 * Binds a list item with a title and a MaterialSwitch: bind takes the root as the container, then
 * finds the switch and the title in that order, throwing on the first one absent. Both inflate
 * overloads end in bind, so a returned binding has every field set.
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
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * 带开关的列表项 Binding 类
 */
public final class IncludeSimpleItemWithSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialSwitch itemSwitch;

  @NonNull
  public final TextView title;

  private IncludeSimpleItemWithSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull MaterialSwitch itemSwitch,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.itemSwitch = itemSwitch;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSimpleItemWithSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSimpleItemWithSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters; a true flag attaches by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.include_simple_item_with_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSimpleItemWithSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root before any id is set, since the root cannot be missing; a root that is
      // not a ConstraintLayout throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The switch is checked before the title, so with both missing the error names itemSwitch.
      id = R.id.itemSwitch;
      MaterialSwitch itemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemSwitch == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new IncludeSimpleItemWithSwitchBinding((ConstraintLayout) rootView, container,
          itemSwitch, title);
    }
    // Resource name of the last id set, e.g. one ending in "id/title" when only the title is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
