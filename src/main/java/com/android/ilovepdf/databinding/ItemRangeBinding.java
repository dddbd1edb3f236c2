/*
 * Binds the item_range layout, a ConstraintLayout holding a delete icon and three included
 * sub-layouts: a section title and two item rows named from and to. bind finds each include's root
 * view by its include id and hands it to the nested binding's own bind. As a result, the public
 * include fields are bindings rather than views, and their children are reached one level down. A
 * missing delete icon or include id stops construction with a NullPointerException naming it.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class ItemRangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView delete;

  /**
   * includeFrom and includeTo share one binding type, so both expose the same set of children.
   */
  @NonNull
  public final IncludeItemWithoutNavigationBinding includeFrom;

  @NonNull
  public final IncludeSectionTitleBinding includeRangeTitle;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeTo;

  private ItemRangeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView delete,
      @NonNull IncludeItemWithoutNavigationBinding includeFrom,
      @NonNull IncludeSectionTitleBinding includeRangeTitle,
      @NonNull IncludeItemWithoutNavigationBinding includeTo) {
    this.rootView = rootView;
    this.delete = delete;
    this.includeFrom = includeFrom;
    this.includeRangeTitle = includeRangeTitle;
    this.includeTo = includeTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root rather than the parent, while the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_range, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRangeBinding bind(@NonNull View rootView) {
    // Remembers the id being resolved so the message after the block names the missing view.
    int id;
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.includeFrom;
      // Looked up as a plain View because the included layout decides the root's type; its own
      // children are resolved by the nested bind below.
      View includeFrom = ViewBindings.findChildViewById(rootView, id);
      if (includeFrom == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null; a failure inside
      // it comes from that class rather than from this block's message.
      IncludeItemWithoutNavigationBinding binding_includeFrom = IncludeItemWithoutNavigationBinding.bind(includeFrom);

      id = R.id.includeRangeTitle;
      View includeRangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeRangeTitle == null) {
        break missingId;
      }
      IncludeSectionTitleBinding binding_includeRangeTitle = IncludeSectionTitleBinding.bind(includeRangeTitle);

      id = R.id.includeTo;
      View includeTo = ViewBindings.findChildViewById(rootView, id);
      if (includeTo == null) {
        break missingId;
      }
      IncludeItemWithoutNavigationBinding binding_includeTo = IncludeItemWithoutNavigationBinding.bind(includeTo);

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemRangeBinding((ConstraintLayout) rootView, delete, binding_includeFrom,
          binding_includeRangeTitle, binding_includeTo);
    }
    // Example: if includeTo is absent, id is R.id.includeTo here and the message ends with its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
