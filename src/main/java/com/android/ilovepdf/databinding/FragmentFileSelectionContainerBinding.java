/*
 * Binds the file-selection container layout to typed fields covering its toolbar, bottom sheet,
 * selection text, recycler, fragment container and next-button include. inflate inflates the
 * layout and passes the root to bind. bind checks each required child in a fixed order and throws
 * naming the first missing one, while the two separators and the guideline are optional and may
 * stay null. The root doubles as the container field, so both refer to one ConstraintLayout.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentFileSelectionContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView arrow;

  /**
   * Optional: looked up without a null check, so null when the layout lacks it; the same holds for
   * separator and verticalGuide.
   */
  @Nullable
  public final View bottomSeparator;

  @NonNull
  public final ConstraintLayout bottomSheet;

  /**
   * Same object as rootView; bind takes it from the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FragmentContainerView files;

  /**
   * Binding of the included next-button layout; that layout's own views are reached through it.
   */
  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView selectionText;

  @Nullable
  public final View separator;

  @NonNull
  public final MaterialToolbar topAppBar;

  @Nullable
  public final Guideline verticalGuide;

  private FragmentFileSelectionContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView arrow, @Nullable View bottomSeparator,
      @NonNull ConstraintLayout bottomSheet, @NonNull ConstraintLayout container,
      @NonNull FragmentContainerView files,
      @NonNull IncludeConfigNextButtonBinding nextInclude, @NonNull RecyclerView recycler,
      @NonNull TextView selectionText, @Nullable View separator, @NonNull MaterialToolbar topAppBar,
      @Nullable Guideline verticalGuide) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.arrow = arrow;
    this.bottomSeparator = bottomSeparator;
    this.bottomSheet = bottomSheet;
    this.container = container;
    this.files = files;
    this.nextInclude = nextInclude;
    this.recycler = recycler;
    this.selectionText = selectionText;
    this.separator = separator;
    this.topAppBar = topAppBar;
    this.verticalGuide = verticalGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileSelectionContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileSelectionContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always receives the layout's own root; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_file_selection_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileSelectionContainerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // Optional views are fetched without touching id, so only required views can be named in the
      // error.
      View bottomSeparator = ViewBindings.findChildViewById(rootView, R.id.bottomSeparator);

      id = R.id.bottomSheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      // The root itself is the container, and the child lookup does not search the root, so it is
      // cast directly; a root that is not a ConstraintLayout throws ClassCastException here,
      // before any later lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.files;
      FragmentContainerView files = ViewBindings.findChildViewById(rootView, id);
      if (files == null) {
        break missingId;
      }

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      // Bound only after the null check; the nested bind may throw for views missing inside the
      // include.
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.selectionText;
      TextView selectionText = ViewBindings.findChildViewById(rootView, id);
      if (selectionText == null) {
        break missingId;
      }

      View separator = ViewBindings.findChildViewById(rootView, R.id.separator);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      Guideline verticalGuide = ViewBindings.findChildViewById(rootView, R.id.verticalGuide);

      // Every required view has been found at this point; the nullable separators and guideline
      // are passed through as they are.
      return new FragmentFileSelectionContainerBinding((ConstraintLayout) rootView, appBar, arrow,
          bottomSeparator, bottomSheet, container, files, binding_nextInclude, recycler,
          selectionText, separator, topAppBar, verticalGuide);
    }
    // id holds the last value assigned before the break; for example, with appBar, arrow and
    // bottomSheet present but files absent, it is R.id.files and the message ends with that
    // resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
