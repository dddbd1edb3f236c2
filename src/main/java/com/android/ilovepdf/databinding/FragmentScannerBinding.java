/*
 * Holds typed references to the scanner fragment's views under a ConstraintLayout root. Both
 * inflate paths run bind, which looks up eleven required views in a fixed order and turns the two
 * included layouts, emptyState and sections, into their own nested binding objects. The instance
 * is built only when all lookups succeed, so no field of a returned binding is null. The first
 * missing view ends bind with a NullPointerException naming its resource.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.utils.AutoFitGridRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A child found by its own id, distinct from the ConstraintLayout root returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ViewPager2 docListRecyclerViewPager;

  @NonNull
  public final AutoFitGridRecyclerView documentsRecycler;

  /**
   * Wraps the included empty-state layout; views inside that include are reached through this
   * nested binding, not through fields of this class.
   */
  @NonNull
  public final LayoutScannerEmptyStateBinding emptyState;

  @NonNull
  public final FloatingActionButton fabButton;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ConstraintLayout layContainer;

  @NonNull
  public final LinearLayout layOrder;

  /**
   * Nested FragmentScannerButtonsBinding for the included sections layout; its bind also checks
   * the views inside that include.
   */
  @NonNull
  public final FragmentScannerButtonsBinding sections;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private, so the only way to get an instance is bind, after all twelve arguments have been
   * resolved.
   */
  private FragmentScannerBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ViewPager2 docListRecyclerViewPager,
      @NonNull AutoFitGridRecyclerView documentsRecycler,
      @NonNull LayoutScannerEmptyStateBinding emptyState, @NonNull FloatingActionButton fabButton,
      @NonNull ImageView imageView4, @NonNull ConstraintLayout layContainer,
      @NonNull LinearLayout layOrder, @NonNull FragmentScannerButtonsBinding sections,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.docListRecyclerViewPager = docListRecyclerViewPager;
    this.documentsRecycler = documentsRecycler;
    this.emptyState = emptyState;
    this.fabButton = fabButton;
    this.imageView4 = imageView4;
    this.layContainer = layContainer;
    this.layOrder = layOrder;
    this.sections = sections;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and takes no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards; when attachToParent
    // is true, parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it holding the first missing view's id; for
    // example, if appBar, coordinatorLayout and docListRecyclerViewPager are found but
    // documentsRecycler is not, the message names documentsRecycler and no later lookup runs.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.docListRecyclerViewPager;
      ViewPager2 docListRecyclerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (docListRecyclerViewPager == null) {
        break missingId;
      }

      id = R.id.documentsRecycler;
      AutoFitGridRecyclerView documentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (documentsRecycler == null) {
        break missingId;
      }

      id = R.id.emptyState;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // Binding the include right after it is found means a view missing inside it throws from the
      // nested bind before fabButton and the later views are looked up.
      LayoutScannerEmptyStateBinding binding_emptyState = LayoutScannerEmptyStateBinding.bind(emptyState);

      id = R.id.fabButton;
      FloatingActionButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.layContainer;
      ConstraintLayout layContainer = ViewBindings.findChildViewById(rootView, id);
      if (layContainer == null) {
        break missingId;
      }

      id = R.id.layOrder;
      LinearLayout layOrder = ViewBindings.findChildViewById(rootView, id);
      if (layOrder == null) {
        break missingId;
      }

      id = R.id.sections;
      View sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }
      // Same pattern as emptyState: the nested bind checks the button section's own children.
      FragmentScannerButtonsBinding binding_sections = FragmentScannerButtonsBinding.bind(sections);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a ConstraintLayout.
      return new FragmentScannerBinding((ConstraintLayout) rootView, appBar, coordinatorLayout,
          docListRecyclerViewPager, documentsRecycler, binding_emptyState, fabButton, imageView4,
          layContainer, layOrder, binding_sections, topAppBar);
    }
    // getResourceName gives the id's package:type/entry name, used to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
