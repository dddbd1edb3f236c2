/*
 * Binds the item_recent_file_tab layout, a ConstraintLayout root with one required TextView,
 * recentFiles. inflate creates the tree, and bind either returns the binding or throws a
 * NullPointerException naming recentFiles when it is absent.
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

public final class ItemRecentFileTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView recentFiles;

  private ItemRecentFileTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView recentFiles) {
    this.rootView = rootView;
    this.recentFiles = recentFiles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentFileTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentFileTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.item_recent_file_tab, parent, false);
    // attachToParent set to true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentFileTabBinding bind(@NonNull View rootView) {
    // With a single lookup, id can only be R.id.recentFiles when the exception is built.
    int id;
    missingId: {
      id = R.id.recentFiles;
      TextView recentFiles = ViewBindings.findChildViewById(rootView, id);
      if (recentFiles == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ItemRecentFileTabBinding((ConstraintLayout) rootView, recentFiles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
