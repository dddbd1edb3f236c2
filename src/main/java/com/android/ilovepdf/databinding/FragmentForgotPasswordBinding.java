/*
 * Gives typed access to the views of the fragment_forgot_password layout. inflate creates the view
 * tree and hands its root to bind. bind resolves each id, throws on the first absent required
 * view, and otherwise builds the holder through the private constructor. Of the five guidelines,
 * only contentGuide must exist; the other four may be null. The root must be a NestedScrollView,
 * and getRoot returns it with that type.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  /**
   * bind casts the root to NestedScrollView, so a layout with another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ProgressBar buttonProgress;

  /**
   * May be null, as may contentEndGuide, contentStartGuide and contentTopGuide, but not
   * contentGuide.
   */
  @Nullable
  public final Guideline contentBottomGuide;

  @Nullable
  public final Guideline contentEndGuide;

  /**
   * Unlike the other guidelines, bind requires this one, so it is never null.
   */
  @NonNull
  public final Guideline contentGuide;

  @Nullable
  public final Guideline contentStartGuide;

  @Nullable
  public final Guideline contentTopGuide;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final ConstraintLayout emailText;

  @NonNull
  public final TextView forgotPasswordDesc;

  @NonNull
  public final TextView forgotPasswordText;

  @NonNull
  public final TextView loginButtonText;

  @NonNull
  public final MaterialCardView nextButton;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private, so bind is the only source of instances and has null-checked each required view.
   */
  private FragmentForgotPasswordBinding(@NonNull NestedScrollView rootView,
      @NonNull AppBarLayout appBar, @NonNull ProgressBar buttonProgress,
      @Nullable Guideline contentBottomGuide, @Nullable Guideline contentEndGuide,
      @NonNull Guideline contentGuide, @Nullable Guideline contentStartGuide,
      @Nullable Guideline contentTopGuide, @NonNull EditText emailEdit,
      @NonNull ConstraintLayout emailText, @NonNull TextView forgotPasswordDesc,
      @NonNull TextView forgotPasswordText, @NonNull TextView loginButtonText,
      @NonNull MaterialCardView nextButton, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonProgress = buttonProgress;
    this.contentBottomGuide = contentBottomGuide;
    this.contentEndGuide = contentEndGuide;
    this.contentGuide = contentGuide;
    this.contentStartGuide = contentStartGuide;
    this.contentTopGuide = contentTopGuide;
    this.emailEdit = emailEdit;
    this.emailText = emailText;
    this.forgotPasswordDesc = forgotPasswordDesc;
    this.forgotPasswordText = forgotPasswordText;
    this.loginButtonText = loginButtonText;
    this.nextButton = nextButton;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns the layout root instead of parent, and bind
    // sees the right view. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so after a break it still holds the id that failed.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.buttonProgress;
      ProgressBar buttonProgress = ViewBindings.findChildViewById(rootView, id);
      if (buttonProgress == null) {
        break missingId;
      }

      // Only contentGuide is required; the other guidelines are optional.
      id = R.id.contentBottomGuide;
      // Stored without a check; a missing view becomes a null field.
      Guideline contentBottomGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.contentEndGuide;
      Guideline contentEndGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.contentGuide;
      Guideline contentGuide = ViewBindings.findChildViewById(rootView, id);
      // contentGuide is the only guideline whose absence stops binding; in that case the message
      // names contentGuide.
      if (contentGuide == null) {
        break missingId;
      }

      id = R.id.contentStartGuide;
      Guideline contentStartGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.contentTopGuide;
      Guideline contentTopGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.emailEdit;
      EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.emailText;
      ConstraintLayout emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.forgotPasswordDesc;
      TextView forgotPasswordDesc = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordDesc == null) {
        break missingId;
      }

      id = R.id.forgotPasswordText;
      TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.loginButtonText;
      TextView loginButtonText = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonText == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialCardView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a NestedScrollView.
      return new FragmentForgotPasswordBinding((NestedScrollView) rootView, appBar, buttonProgress,
          contentBottomGuide, contentEndGuide, contentGuide, contentStartGuide, contentTopGuide,
          emailEdit, emailText, forgotPasswordDesc, forgotPasswordText, loginButtonText, nextButton,
          topAppBar);
    }
    // Builds the message from the resource name of the first required id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
