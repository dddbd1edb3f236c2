/*
 * Binds the tools-execution layout, a ConstraintLayout root that holds a FragmentContainerView, to
 * typed fields. inflate creates the tree and calls bind. bind looks up only the fragment
 * container, since the other field is the root itself, and throws with that view's resource name
 * if it is absent.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class ActivityToolsExecutionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because the layout root itself plays this role; see bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FragmentContainerView toolContainer;

  private ActivityToolsExecutionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FragmentContainerView toolContainer) {
    this.rootView = rootView;
    this.container = container;
    this.toolContainer = toolContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsExecutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsExecutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; the root is added to it when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tools_execution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolsExecutionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any id is assigned, so a root of the wrong type throws
      // ClassCastException rather than reaching the missing-view branch. The root is used directly
      // because ViewBindings.findChildViewById searches only its descendants.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.toolContainer;
      FragmentContainerView toolContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolContainer == null) {
        break missingId;
      }

      return new ActivityToolsExecutionBinding((ConstraintLayout) rootView, container,
          toolContainer);
    }
    // Reachable only through the single break, so id always holds toolContainer's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
