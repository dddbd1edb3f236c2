/*
 * Binds the views of the dialog_profile layout to typed fields so callers avoid repeated lookups.
 * Both inflate overloads inflate the layout and pass its root to bind. bind checks seven required
 * views by id and builds the immutable holder through the private constructor. getRoot returns the
 * root ScrollView. A layout missing any of the seven ids makes bind throw instead of returning a
 * partly filled binding.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DialogProfileBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to ScrollView, so getRoot can return that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout actionsContainer;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final View avatarBorder;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FloatingActionButton editProfileButton;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView name;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogProfileBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout actionsContainer, @NonNull SimpleDraweeView avatar,
      @NonNull View avatarBorder, @NonNull ConstraintLayout container,
      @NonNull FloatingActionButton editProfileButton, @NonNull TextView email,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.avatar = avatar;
    this.avatarBorder = avatarBorder;
    this.container = container;
    this.editProfileButton = editProfileButton;
    this.email = email;
    this.name = name;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root, not
    // parent, which is what bind must receive. The parent still supplies layout params. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break out of this labeled block leaves it holding
    // the id that was not found. For example, a layout without avatar leaves id at R.id.avatar.
    missingId: {
      id = R.id.actionsContainer;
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

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ScrollView.
      return new DialogProfileBinding((ScrollView) rootView, actionsContainer, avatar, avatarBorder,
          container, editProfileButton, email, name);
    }
    // getResourceName turns the leftover int id into a readable name for the message. Only the
    // first missing view, in lookup order, is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
