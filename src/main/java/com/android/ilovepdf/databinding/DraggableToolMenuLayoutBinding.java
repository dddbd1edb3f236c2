/*
 * Wraps a layout whose root is a FrameLayout and gives typed access to a drag handle, a
 * page-colour CircularView, four page-setting icons and a ConstraintLayout tool panel. Both
 * inflate overloads end in bind, and bind is also the entry point for a view inflated elsewhere.
 * bind resolves every child by id before the private constructor runs, so a finished instance
 * never holds a null field. If any id is absent, it throws instead of returning a partial object.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.views.CircularView;

public final class DraggableToolMenuLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; every public field is a descendant that bind
   * found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView dragHandler;

  /**
   * Typed as the custom CircularView, so the view bind finds under this id must be that class, or
   * the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final CircularView pageColor;

  @NonNull
  public final ImageView pageFormat;

  @NonNull
  public final ImageView pageNumbers;

  @NonNull
  public final ImageView pageOrientation;

  @NonNull
  public final ImageView pagePattern;

  @NonNull
  public final ConstraintLayout toolView;

  private DraggableToolMenuLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView dragHandler, @NonNull CircularView pageColor,
      @NonNull ImageView pageFormat, @NonNull ImageView pageNumbers,
      @NonNull ImageView pageOrientation, @NonNull ImageView pagePattern,
      @NonNull ConstraintLayout toolView) {
    this.rootView = rootView;
    this.dragHandler = dragHandler;
    this.pageColor = pageColor;
    this.pageFormat = pageFormat;
    this.pageNumbers = pageNumbers;
    this.pageOrientation = pageOrientation;
    this.pagePattern = pagePattern;
    this.toolView = toolView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DraggableToolMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the view comes back detached, and root layout parameters from the XML
    // are not turned into parent-specific params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraggableToolMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and adds the view by hand afterwards, so bind sees the
    // same view whichever flag is passed. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.draggable_tool_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraggableToolMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below, skipping
    // the constructor.
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the id that
      // failed.
      id = R.id.dragHandler;
      // findChildViewById searches only the children of rootView, not rootView itself, and returns
      // null when nothing matches.
      ImageView dragHandler = ViewBindings.findChildViewById(rootView, id);
      if (dragHandler == null) {
        break missingId;
      }

      id = R.id.pageColor;
      CircularView pageColor = ViewBindings.findChildViewById(rootView, id);
      if (pageColor == null) {
        break missingId;
      }

      id = R.id.pageFormat;
      ImageView pageFormat = ViewBindings.findChildViewById(rootView, id);
      if (pageFormat == null) {
        break missingId;
      }

      id = R.id.pageNumbers;
      ImageView pageNumbers = ViewBindings.findChildViewById(rootView, id);
      if (pageNumbers == null) {
        break missingId;
      }

      id = R.id.pageOrientation;
      ImageView pageOrientation = ViewBindings.findChildViewById(rootView, id);
      if (pageOrientation == null) {
        break missingId;
      }

      id = R.id.pagePattern;
      ImageView pagePattern = ViewBindings.findChildViewById(rootView, id);
      if (pagePattern == null) {
        break missingId;
      }

      id = R.id.toolView;
      ConstraintLayout toolView = ViewBindings.findChildViewById(rootView, id);
      if (toolView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new DraggableToolMenuLayoutBinding((FrameLayout) rootView, dragHandler, pageColor,
          pageFormat, pageNumbers, pageOrientation, pagePattern, toolView);
    }
    // Example: if dragHandler and pageColor resolve but pageFormat does not, id equals
    // R.id.pageFormat and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
