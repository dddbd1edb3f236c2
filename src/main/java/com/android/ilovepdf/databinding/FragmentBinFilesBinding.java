/*
 * Binds the bin files screen layout, whose root is a CoordinatorLayout, to typed fields, two of
 * which are nested bindings for included sections. bind looks up each required child by id, and
 * for the list and subheader containers it hands the found view to the nested class's own bind, so
 * their children are checked too. The first missing view aborts binding with a
 * NullPointerException naming its id, and getRoot and the parent field both return the view that
 * was passed to bind.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentBinFilesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backButton;

  /**
   * Binding of the included list section, built from the view found under binFileListContainer;
   * the list's own children are reached through it.
   */
  @NonNull
  public final FragmentBinFilesListBinding binFileListContainer;

  @NonNull
  public final FragmentBinFilesSubheaderBinding binFileListSubHeaderContainer;

  /**
   * Same object as rootView, cast once more, so getRoot and this field return identical
   * references.
   */
  @NonNull
  public final CoordinatorLayout parent;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentBinFilesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView backButton,
      @NonNull FragmentBinFilesListBinding binFileListContainer,
      @NonNull FragmentBinFilesSubheaderBinding binFileListSubHeaderContainer,
      @NonNull CoordinatorLayout parent, @NonNull TextView toolbarTitle,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backButton = backButton;
    this.binFileListContainer = binFileListContainer;
    this.binFileListSubHeaderContainer = binFileListSubHeaderContainer;
    this.parent = parent;
    this.toolbarTitle = toolbarTitle;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBinFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBinFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself, so bind can cast it to
    // CoordinatorLayout; the optional addView below then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bin_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBinFilesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.binFileListContainer;
      View binFileListContainer = ViewBindings.findChildViewById(rootView, id);
      if (binFileListContainer == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups here and throws on its own missing
      // children, with a message naming the nested id; that error leaves this method directly
      // rather than through the break.
      FragmentBinFilesListBinding binFileListContainerBinding = FragmentBinFilesListBinding.bind(binFileListContainer);

      id = R.id.binFileListSubHeaderContainer;
      View binFileListSubHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (binFileListSubHeaderContainer == null) {
        break missingId;
      }
      FragmentBinFilesSubheaderBinding binFileListSubHeaderContainerBinding = FragmentBinFilesSubheaderBinding.bind(binFileListSubHeaderContainer);

      // No lookup is made for parent because the root serves as this view; a root of another type
      // fails here with ClassCastException, before toolbarTitle and topAppBar are checked.
      CoordinatorLayout parent = (CoordinatorLayout) rootView;

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      return new FragmentBinFilesBinding((CoordinatorLayout) rootView, appBar, backButton,
          binFileListContainerBinding, binFileListSubHeaderContainerBinding, parent, toolbarTitle,
          topAppBar);
    }
    // id holds the last lookup attempted, for example R.id.toolbarTitle when toolbarTitle came
    // back null, and getResourceName turns it into a readable name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
