/*
 * Binds the item_recent_files_section layout: a ConstraintLayout with a title, a background image
 * and two RecyclerViews, one for the file list and one for tabs. inflate builds the tree, and bind
 * looks up recycler, sectionBackground, tabsRecycler and title in that order. bind throws a
 * NullPointerException for the first view that is absent. The binding only stores the views; no
 * adapter or layout manager is set here.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class ItemRecentFilesSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * recycler and tabsRecycler share a type, so swapping their ids in the layout would still bind
   * without error, with each list in the other's place.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ImageView sectionBackground;

  @NonNull
  public final RecyclerView tabsRecycler;

  @NonNull
  public final TextView title;

  private ItemRecentFilesSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycler, @NonNull ImageView sectionBackground,
      @NonNull RecyclerView tabsRecycler, @NonNull TextView title) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.sectionBackground = sectionBackground;
    this.tabsRecycler = tabsRecycler;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentFilesSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentFilesSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the section root needed by bind; the parent
    // only provides layout params.
    View root = inflater.inflate(R.layout.item_recent_files_section, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentFilesSectionBinding bind(@NonNull View rootView) {
    // Current lookup id, used by the message after the block.
    int id;
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.sectionBackground;
      ImageView sectionBackground = ViewBindings.findChildViewById(rootView, id);
      if (sectionBackground == null) {
        break missingId;
      }

      id = R.id.tabsRecycler;
      RecyclerView tabsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tabsRecycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemRecentFilesSectionBinding((ConstraintLayout) rootView, recycler,
          sectionBackground, tabsRecycler, title);
    }
    // Example: if tabsRecycler is missing, recycler and sectionBackground were found and id is
    // R.id.tabsRecycler, so that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
