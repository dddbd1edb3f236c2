/*
 * Binds the toolbar_avatar layout, exposing a Fresco avatar image, a plain premium view, a premium
 * badge icon, and its root as container. inflate builds the tree and calls bind. bind looks up the
 * three child views by id in order and throws naming the first absent one.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class ToolbarAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Fresco's SimpleDraweeView, so images are set through Fresco's URI or controller
   * methods rather than ImageView setters.
   */
  @NonNull
  public final SimpleDraweeView avatar;

  /**
   * The same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Plain View type, so only base View methods such as visibility changes are available without a
   * cast.
   */
  @NonNull
  public final View premium;

  @NonNull
  public final ImageView premiumBadge;

  private ToolbarAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull ConstraintLayout container,
      @NonNull View premium, @NonNull ImageView premiumBadge) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.container = container;
    this.premium = premium;
    this.premiumBadge = premiumBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true, since the root is added to it after
   * inflation.
   */
  @NonNull
  public static ToolbarAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarAvatarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run avatar, then premium, then premiumBadge. If avatar exists but premium does not,
    // the exception names premium and premiumBadge is never searched.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // This cast runs after the avatar lookup, so a missing avatar is reported ahead of a wrong
      // root type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.premium;
      View premium = ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.premiumBadge;
      ImageView premiumBadge = ViewBindings.findChildViewById(rootView, id);
      if (premiumBadge == null) {
        break missingId;
      }

      return new ToolbarAvatarBinding((ConstraintLayout) rootView, avatar, container, premium,
          premiumBadge);
    }
    // Formats the failed id as its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
