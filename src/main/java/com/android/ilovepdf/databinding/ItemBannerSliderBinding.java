/*
 * Binds a layout with a TabLayout and a ViewPager2 under a ConstraintLayout root; bind finds both
 * by id, indicator first, and throws naming the first one absent. Both inflate overloads end in
 * bind, so a returned binding holds both views.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.android.ilovepdf.R;
import com.google.android.material.tabs.TabLayout;

/**
 * 滑动图 Binding 类
 */
public final class ItemBannerSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout indicator;

  @NonNull
  public final ViewPager2 viewPager;

  private ItemBannerSliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout indicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters; a true flag attaches by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_banner_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerSliderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.indicator;
      // Looked up first, so with both missing the error names indicator.
      TabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Cast on assignment; a view under this id that is not a ViewPager2 throws
      // ClassCastException.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a root of another class throws here.
      return new ItemBannerSliderBinding((ConstraintLayout) rootView, indicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
