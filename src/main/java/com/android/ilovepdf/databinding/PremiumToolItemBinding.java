/*
 * Binds the premium_tool_item layout, a FrameLayout holding a background image, a container, a
 * tool image and a tool title, to typed final fields. Both inflate methods build the tree and pass
 * it to bind. bind checks the four ids in order and either constructs the binding or throws
 * NullPointerException naming the first missing id.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class PremiumToolItemBinding implements ViewBinding {
  /**
   * FrameLayout root returned by getRoot. bind casts to it only after every child lookup has
   * succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView toolImage;

  @NonNull
  public final TextView toolTitle;

  /**
   * Private, so instances exist only after bind has found all four views.
   */
  private PremiumToolItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ConstraintLayout container,
      @NonNull ImageView toolImage, @NonNull TextView toolTitle) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.container = container;
    this.toolImage = toolImage;
    this.toolTitle = toolTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumToolItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumToolItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Attaching is a separate step, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.premium_tool_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumToolItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the error. With container and toolTitle both absent, the message names
      // container, the first id tried that returned null.
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolImage;
      ImageView toolImage = ViewBindings.findChildViewById(rootView, id);
      if (toolImage == null) {
        break missingId;
      }

      id = R.id.toolTitle;
      TextView toolTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolTitle == null) {
        break missingId;
      }

      // Cast assumes a FrameLayout root, otherwise ClassCastException is thrown here.
      return new PremiumToolItemBinding((FrameLayout) rootView, backgroundImage, container,
          toolImage, toolTitle);
    }
    // getResourceName gives a package:id/entry name for the id that stopped the walk.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
