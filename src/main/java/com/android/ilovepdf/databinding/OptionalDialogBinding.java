/*
 * Binds the optional dialog layout, a MaterialCardView root with a title, a description, a check
 * box, and accept and cancel text views. The inflate methods build the tree and pass its root to
 * bind. bind requires all five children and otherwise throws with the first missing id's resource
 * name.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.card.MaterialCardView;

public final class OptionalDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView accept;

  @NonNull
  public final TextView cancel;

  /**
   * A CheckBox, not a TextView like the other four children; bind enforces this type only through
   * the generic return of findChildViewById, so a differently typed view under this id fails with
   * ClassCastException.
   */
  @NonNull
  public final CheckBox check;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private OptionalDialogBinding(@NonNull MaterialCardView rootView, @NonNull TextView accept,
      @NonNull TextView cancel, @NonNull CheckBox check, @NonNull TextView description,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.accept = accept;
    this.cancel = cancel;
    this.check = check;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added through addView after inflation, so parent must
   * be non-null then; false leaves the root detached.
   */
  @NonNull
  public static OptionalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.optional_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionalDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in alphabetical order of id, which fixes which id is reported when several are
      // missing: with both accept and title absent, the message names accept.
      id = R.id.accept;
      TextView accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new OptionalDialogBinding((MaterialCardView) rootView, accept, cancel, check,
          description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
