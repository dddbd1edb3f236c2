/*
 * Binds a layout whose FrameLayout root holds one TextInputEditText with id text; inflate builds
 * the tree and bind finds that field, throwing if it is absent.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * 输入文本对话框 Binding 类
 */
public final class InputTextDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText text;

  private InputTextDialogBinding(@NonNull FrameLayout rootView, @NonNull TextInputEditText text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters; a true flag attaches by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.input_text_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputTextDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only id looked up, so any error message names this view.
      id = R.id.text;
      // Cast on assignment; a view under this id that is not a TextInputEditText throws
      // ClassCastException.
      TextInputEditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a root of another class throws here.
      return new InputTextDialogBinding((FrameLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
