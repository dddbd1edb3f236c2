/*
 * Wraps the views of the fragment_ocr_pdf layout in typed final fields so callers can skip
 * repeated id lookups. Both inflate overloads build the view tree and pass it to bind. bind finds
 * each required child by id, binds the two included sub-layouts through their own binding classes,
 * and then calls the private constructor. If any required view is missing, bind throws a
 * NullPointerException naming that id, so a partly filled binding is never returned.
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentOcrPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * This holds the binding of the included chips layout, not a View, so the views inside that
   * include are reached through this object.
   */
  @NonNull
  public final LanguageChipsBinding includeSelectedLanguageChips;

  @NonNull
  public final RecyclerView languagesList;

  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  @NonNull
  public final TextView textView;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final View viewDivider;

  /**
   * The constructor is private, so every instance comes from bind after each argument has been
   * checked for null.
   */
  private FragmentOcrPdfBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LanguageChipsBinding includeSelectedLanguageChips,
      @NonNull RecyclerView languagesList, @NonNull IncludeConfigNextButtonBinding nextInclude,
      @NonNull TextView textView, @NonNull MaterialToolbar topAppBar, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.includeSelectedLanguageChips = includeSelectedLanguageChips;
    this.languagesList = languagesList;
    this.nextInclude = nextInclude;
    this.textView = textView;
    this.topAppBar = topAppBar;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOcrPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container, and the
    // caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOcrPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it. Attaching happens
    // separately below so bind always receives the layout root and not the parent. If
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_ocr_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOcrPdfBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup and breaks out of this labeled block on null, so
    // afterwards id names the first missing view. A new required view must keep this order.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.includeSelectedLanguageChips;
      View includeSelectedLanguageChips = ViewBindings.findChildViewById(rootView, id);
      if (includeSelectedLanguageChips == null) {
        break missingId;
      }
      // Binding the include checks the views inside it too, so a gap in the included layout throws
      // from here.
      LanguageChipsBinding binding_includeSelectedLanguageChips = LanguageChipsBinding.bind(includeSelectedLanguageChips);

      // In the layout the id is languages_list, with underscores, while the field name is
      // camelCase.
      id = R.id.languages_list;
      RecyclerView languagesList = ViewBindings.findChildViewById(rootView, id);
      if (languagesList == null) {
        break missingId;
      }

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast means a root that is not a ConstraintLayout throws ClassCastException.
      return new FragmentOcrPdfBinding((ConstraintLayout) rootView, appBar,
          binding_includeSelectedLanguageChips, languagesList, binding_nextInclude, textView,
          topAppBar, viewDivider);
    }
    // This is reached only through a break. For example, if viewDivider is absent, id is still
    // R.id.viewDivider and the message ends in a name of the form package:id/viewDivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
