/*
 * Holds typed references to the views of the premium_category_unlimited_access layout. These are a
 * title, a description, two RecyclerViews and five included item blocks, each block wrapped in its
 * own IncludePremiumCategoryUnlimitedItemBinding. Both inflate methods build the view tree and
 * hand its root to bind. bind looks up every required id in a fixed order and then either builds
 * the binding through the private constructor or throws with the name of the first id it could not
 * find. Once built, every field is final and non-null, so callers can use the views without
 * further checks.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class PremiumCategoryUnlimitedAccessBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so a root of any other type fails with ClassCastException at the end of
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bottomRecycler;

  @NonNull
  public final TextView desc;

  /**
   * Each of the five include fields is a nested binding rather than a raw View, so the children of
   * that block are reached through it.
   */
  @NonNull
  public final IncludePremiumCategoryUnlimitedItemBinding includeCombine;

  @NonNull
  public final IncludePremiumCategoryUnlimitedItemBinding includeConvertImages;

  @NonNull
  public final IncludePremiumCategoryUnlimitedItemBinding includeConvertOffice;

  @NonNull
  public final IncludePremiumCategoryUnlimitedItemBinding includeExtract;

  @NonNull
  public final IncludePremiumCategoryUnlimitedItemBinding includeOptimize;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView topRecycler;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private PremiumCategoryUnlimitedAccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bottomRecycler, @NonNull TextView desc,
      @NonNull IncludePremiumCategoryUnlimitedItemBinding includeCombine,
      @NonNull IncludePremiumCategoryUnlimitedItemBinding includeConvertImages,
      @NonNull IncludePremiumCategoryUnlimitedItemBinding includeConvertOffice,
      @NonNull IncludePremiumCategoryUnlimitedItemBinding includeExtract,
      @NonNull IncludePremiumCategoryUnlimitedItemBinding includeOptimize,
      @NonNull TextView title, @NonNull RecyclerView topRecycler) {
    this.rootView = rootView;
    this.bottomRecycler = bottomRecycler;
    this.desc = desc;
    this.includeCombine = includeCombine;
    this.includeConvertImages = includeConvertImages;
    this.includeConvertOffice = includeConvertOffice;
    this.includeExtract = includeExtract;
    this.includeOptimize = includeOptimize;
    this.title = title;
    this.topRecycler = topRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static PremiumCategoryUnlimitedAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumCategoryUnlimitedAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and parent, when given, only supplies layout params.
    // Attaching is done separately so that the same root can go to bind in either case.
    View root = inflater.inflate(R.layout.premium_category_unlimited_access, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumCategoryUnlimitedAccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in this order, and id is overwritten before each lookup. If desc and title
      // are both absent, id still holds R.id.desc when the block is left, so the error names desc
      // only.
      id = R.id.bottomRecycler;
      RecyclerView bottomRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bottomRecycler == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.includeCombine;
      View includeCombine = ViewBindings.findChildViewById(rootView, id);
      if (includeCombine == null) {
        break missingId;
      }
      // The included block is bound as soon as it is found, before any later id is looked up. A
      // failure inside it therefore surfaces ahead of the checks on title and topRecycler.
      IncludePremiumCategoryUnlimitedItemBinding binding_includeCombine = IncludePremiumCategoryUnlimitedItemBinding.bind(includeCombine);

      id = R.id.includeConvertImages;
      View includeConvertImages = ViewBindings.findChildViewById(rootView, id);
      if (includeConvertImages == null) {
        break missingId;
      }
      IncludePremiumCategoryUnlimitedItemBinding binding_includeConvertImages = IncludePremiumCategoryUnlimitedItemBinding.bind(includeConvertImages);

      id = R.id.includeConvertOffice;
      View includeConvertOffice = ViewBindings.findChildViewById(rootView, id);
      if (includeConvertOffice == null) {
        break missingId;
      }
      IncludePremiumCategoryUnlimitedItemBinding binding_includeConvertOffice = IncludePremiumCategoryUnlimitedItemBinding.bind(includeConvertOffice);

      id = R.id.includeExtract;
      View includeExtract = ViewBindings.findChildViewById(rootView, id);
      if (includeExtract == null) {
        break missingId;
      }
      IncludePremiumCategoryUnlimitedItemBinding binding_includeExtract = IncludePremiumCategoryUnlimitedItemBinding.bind(includeExtract);

      id = R.id.includeOptimize;
      View includeOptimize = ViewBindings.findChildViewById(rootView, id);
      if (includeOptimize == null) {
        break missingId;
      }
      IncludePremiumCategoryUnlimitedItemBinding binding_includeOptimize = IncludePremiumCategoryUnlimitedItemBinding.bind(includeOptimize);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topRecycler;
      RecyclerView topRecycler = ViewBindings.findChildViewById(rootView, id);
      if (topRecycler == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. The root cast happens here, after the
      // lookups, so a missing id is reported before a wrong root type.
      return new PremiumCategoryUnlimitedAccessBinding((ConstraintLayout) rootView, bottomRecycler,
          desc, binding_includeCombine, binding_includeConvertImages, binding_includeConvertOffice,
          binding_includeExtract, binding_includeOptimize, title, topRecycler);
    }
    // Reached only through a break. getResourceName turns the integer id into a readable name of
    // the form package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
