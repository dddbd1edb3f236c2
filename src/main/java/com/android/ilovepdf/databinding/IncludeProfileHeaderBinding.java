/*
 * Binds the profile header layout: inflate builds the view tree from its layout resource and
 * passes the root to bind, which finds eight child views by id and keeps them, with the root, in
 * final fields for callers to read. Both inflate overloads end in bind, which throws on the first
 * view it cannot find, so no binding is returned with a field unset.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * 个人资料头部 Binding 类
 */
public final class IncludeProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionsContainer;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final View avatarBorder;

  @NonNull
  public final FloatingActionButton editProfileButton;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView name;

  @NonNull
  public final View profileBackground;

  /**
   * Private, so instances come only from bind once every view is found.
   */
  private IncludeProfileHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionsContainer, @NonNull SimpleDraweeView avatar,
      @NonNull View avatarBorder, @NonNull FloatingActionButton editProfileButton,
      @NonNull TextView email, @NonNull TextView login, @NonNull TextView name,
      @NonNull View profileBackground) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.avatar = avatar;
    this.avatarBorder = avatarBorder;
    this.editProfileButton = editProfileButton;
    this.email = email;
    this.login = login;
    this.name = name;
    this.profileBackground = profileBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false so a parent only supplies layout parameters; a
    // true flag then attaches by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.include_profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeProfileHeaderBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was missing.
    int id;
    // A failed lookup breaks to the error path below; lookups run in this order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.actionsContainer;
      // The result is cast on assignment, so a view of another class with this id throws
      // ClassCastException.
      ConstraintLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarBorder;
      View avatarBorder = ViewBindings.findChildViewById(rootView, id);
      if (avatarBorder == null) {
        break missingId;
      }

      id = R.id.editProfileButton;
      FloatingActionButton editProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (editProfileButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profileBackground;
      View profileBackground = ViewBindings.findChildViewById(rootView, id);
      if (profileBackground == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a root of a different type fails here.
      return new IncludeProfileHeaderBinding((ConstraintLayout) rootView, actionsContainer, avatar,
          avatarBorder, editProfileButton, email, login, name, profileBackground);
    }
    // Turns the id into its resource name, so a missing email view gives a message ending in
    // "id/email".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
