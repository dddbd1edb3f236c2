/*
 * Binds the side panel layout to typed fields. inflate builds the view tree from
 * R.layout.fragment_side, and bind walks that tree for thirteen required child views by id. bind
 * then passes those views with the root to the private constructor. Callers reach the views
 * through the public final fields and the tree through getRoot. If any required view is absent,
 * bind throws instead of returning a partial binding, so every field of a returned instance is
 * non-null.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds references that are fetched once, at bind time. No lookups happen afterwards, so each
 * field keeps pointing at the same view object for the life of the instance.
 */
public final class FragmentSideBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind fills it by casting the view it receives.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final TextView email;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final TextView login;

  @NonNull
  public final View premium;

  @NonNull
  public final ImageView premiumBadge;

  @NonNull
  public final MaterialCardView premiumContainer;

  @NonNull
  public final TextView premiumText;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView subscribeText;

  @NonNull
  public final TextView userName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentSideBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleDraweeView avatar,
      @NonNull Guideline bottomGuide, @NonNull TextView email, @NonNull ConstraintLayout headerContainer,
      @NonNull View headerSeparator, @NonNull TextView login, @NonNull View premium,
      @NonNull ImageView premiumBadge, @NonNull MaterialCardView premiumContainer,
      @NonNull TextView premiumText, @NonNull RecyclerView recycler,
      @NonNull TextView subscribeText, @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bottomGuide = bottomGuide;
    this.email = email;
    this.headerContainer = headerContainer;
    this.headerSeparator = headerSeparator;
    this.login = login;
    this.premium = premium;
    this.premiumBadge = premiumBadge;
    this.premiumContainer = premiumContainer;
    this.premiumText = premiumText;
    this.recycler = recycler;
    this.subscribeText = subscribeText;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSideBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no container: there are no parent layout params, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from
    // it. Attaching stays under the attachToParent flag below, and bind then runs on the root
    // whether or not it was attached.
    View root = inflater.inflate(R.layout.fragment_side, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id first and then breaks on null, so the return below is reached only
    // when all thirteen views are present. Example: if avatar is found but bottomGuide is not, id
    // equals R.id.bottomGuide at the break, and the message names that resource.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bottomGuide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      // The resource id is header_separator while the field is headerSeparator, so a search by
      // field name in the layout will not match it.
      id = R.id.header_separator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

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

      id = R.id.premiumContainer;
      MaterialCardView premiumContainer = ViewBindings.findChildViewById(rootView, id);
      if (premiumContainer == null) {
        break missingId;
      }

      id = R.id.premiumText;
      TextView premiumText = ViewBindings.findChildViewById(rootView, id);
      if (premiumText == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.subscribeText;
      TextView subscribeText = ViewBindings.findChildViewById(rootView, id);
      if (subscribeText == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new FragmentSideBinding((ConstraintLayout) rootView, avatar, bottomGuide, email,
          headerContainer, headerSeparator, login, premium, premiumBadge, premiumContainer,
          premiumText, recycler, subscribeText, userName);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows the missing view's name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, which means a caller never holds a binding with unset
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
