/*
 * Binds the ordering layout, a FrameLayout root containing four included rows, one per sort
 * choice: name, name Z to A, newest and older. bind resolves each row's root by id and wraps it in
 * its own IncludeLayoutOrderItemBinding, so callers reach a row's inner views through the matching
 * field. The inflate methods only create the tree and delegate to bind.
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

public final class LayoutFilesOrderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as the root: bind assigns it from rootView directly, not by lookup.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final IncludeLayoutOrderItemBinding orderByName;

  @NonNull
  public final IncludeLayoutOrderItemBinding orderByNameZA;

  @NonNull
  public final IncludeLayoutOrderItemBinding orderByNewest;

  @NonNull
  public final IncludeLayoutOrderItemBinding orderByOlder;

  private LayoutFilesOrderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull IncludeLayoutOrderItemBinding orderByName,
      @NonNull IncludeLayoutOrderItemBinding orderByNameZA,
      @NonNull IncludeLayoutOrderItemBinding orderByNewest,
      @NonNull IncludeLayoutOrderItemBinding orderByOlder) {
    this.rootView = rootView;
    this.container = container;
    this.orderByName = orderByName;
    this.orderByNameZA = orderByNameZA;
    this.orderByNewest = orderByNewest;
    this.orderByOlder = orderByOlder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilesOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilesOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can supply layout parameters; attaching is done by
    // hand below when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_files_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilesOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any id is checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.order_by_name;
      View orderByName = ViewBindings.findChildViewById(rootView, id);
      if (orderByName == null) {
        break missingId;
      }
      // The nested bind runs as soon as its row is found, so rows earlier in the order are already
      // bound when a later row turns out to be missing and the whole call throws.
      IncludeLayoutOrderItemBinding binding_orderByName = IncludeLayoutOrderItemBinding.bind(orderByName);

      id = R.id.order_by_name_z_a;
      View orderByNameZA = ViewBindings.findChildViewById(rootView, id);
      if (orderByNameZA == null) {
        break missingId;
      }
      IncludeLayoutOrderItemBinding binding_orderByNameZA = IncludeLayoutOrderItemBinding.bind(orderByNameZA);

      id = R.id.order_by_newest;
      View orderByNewest = ViewBindings.findChildViewById(rootView, id);
      if (orderByNewest == null) {
        break missingId;
      }
      IncludeLayoutOrderItemBinding binding_orderByNewest = IncludeLayoutOrderItemBinding.bind(orderByNewest);

      id = R.id.order_by_older;
      View orderByOlder = ViewBindings.findChildViewById(rootView, id);
      if (orderByOlder == null) {
        break missingId;
      }
      IncludeLayoutOrderItemBinding binding_orderByOlder = IncludeLayoutOrderItemBinding.bind(orderByOlder);

      return new LayoutFilesOrderBinding((FrameLayout) rootView, container, binding_orderByName,
          binding_orderByNameZA, binding_orderByNewest, binding_orderByOlder);
    }
    // Reached only through a break, with id naming the first of the four rows that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
