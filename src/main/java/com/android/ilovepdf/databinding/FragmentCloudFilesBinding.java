/*
 * Binds the cloud files screen to typed fields: a CoordinatorLayout root with an app bar, a
 * toolbar, a title, a back button, a circular icon, a floating action button and a fragment
 * container. bind requires every child, checks them in a fixed order and stops at the first
 * missing one with a NullPointerException naming its id. The root is exposed both through getRoot
 * and as the public parent field.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentCloudFilesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FloatingActionButton fabButton;

  @NonNull
  public final FragmentContainerView files;

  /**
   * CircleImageView comes from the de.hdodenhof library; bind casts the found view to it, so a
   * plain ImageView under this id would throw ClassCastException.
   */
  @NonNull
  public final CircleImageView icon;

  /**
   * Same object as rootView, so getRoot and this field return identical references.
   */
  @NonNull
  public final CoordinatorLayout parent;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentCloudFilesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView backButton,
      @NonNull FloatingActionButton fabButton, @NonNull FragmentContainerView files,
      @NonNull CircleImageView icon, @NonNull CoordinatorLayout parent,
      @NonNull TextView toolbarTitle, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backButton = backButton;
    this.fabButton = fabButton;
    this.files = files;
    this.icon = icon;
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
  public static FragmentCloudFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root instead of parent, so bind receives the view rooted at
    // the CoordinatorLayout; parent only contributes layout params until the optional addView.
    View root = inflater.inflate(R.layout.fragment_cloud_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudFilesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets any failed lookup jump past the constructor to the throw, with id naming that
    // lookup; for example, a missing fabButton stops binding after appBar and backButton succeeded
    // and leaves id as R.id.fabButton.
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

      id = R.id.fabButton;
      FloatingActionButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      id = R.id.files;
      FragmentContainerView files = ViewBindings.findChildViewById(rootView, id);
      if (files == null) {
        break missingId;
      }

      id = R.id.icon;
      CircleImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root cast sits between the icon and toolbarTitle lookups, so a root of another type
      // fails with ClassCastException before toolbarTitle or topAppBar are checked.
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

      return new FragmentCloudFilesBinding((CoordinatorLayout) rootView, appBar, backButton,
          fabButton, files, icon, parent, toolbarTitle, topAppBar);
    }
    // getResourceName turns id into its full resource name, of the form package:id/entry, so a
    // missing topAppBar yields a message ending in id/topAppBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
