/*
 * Binds the views of the fragment_login_with_mail layout to typed fields. Both inflate overloads
 * end in bind, which looks up ids in field order. bind throws on the first required view it cannot
 * find and otherwise passes every view to the private constructor. All five Guideline fields,
 * contentGuide included, are optional here and may be null, so callers must check them before use.
 * The root is stored as a plain View without a cast, so the layout's root element may be any View
 * type.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

public final class FragmentLoginWithMailBinding implements ViewBinding {
  /**
   * No cast is applied in bind, so any root view type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ProgressBar buttonProgress;

  @Nullable
  public final Guideline contentBottomGuide;

  @Nullable
  public final Guideline contentEndGuide;

  /**
   * Nullable here, while the forgot-password binding requires a view with the same id.
   */
  @Nullable
  public final Guideline contentGuide;

  @Nullable
  public final Guideline contentStartGuide;

  @Nullable
  public final Guideline contentTopGuide;

  @NonNull
  public final TextView createAccount;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final ConstraintLayout emailText;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final MaterialCardView logInButton;

  @NonNull
  public final TextView loginButtonText;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final ConstraintLayout passwordText;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private: only bind constructs instances, after each required view has passed its null check.
   */
  private FragmentLoginWithMailBinding(@NonNull View rootView, @NonNull AppBarLayout appBar,
      @NonNull ProgressBar buttonProgress, @Nullable Guideline contentBottomGuide,
      @Nullable Guideline contentEndGuide, @Nullable Guideline contentGuide,
      @Nullable Guideline contentStartGuide, @Nullable Guideline contentTopGuide,
      @NonNull TextView createAccount, @NonNull EditText emailEdit,
      @NonNull ConstraintLayout emailText, @NonNull TextView forgotPassword,
      @NonNull MaterialCardView logInButton, @NonNull TextView loginButtonText,
      @NonNull TextView loginText, @NonNull EditText passwordEdit,
      @NonNull ConstraintLayout passwordText, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonProgress = buttonProgress;
    this.contentBottomGuide = contentBottomGuide;
    this.contentEndGuide = contentEndGuide;
    this.contentGuide = contentGuide;
    this.contentStartGuide = contentStartGuide;
    this.contentTopGuide = contentTopGuide;
    this.createAccount = createAccount;
    this.emailEdit = emailEdit;
    this.emailText = emailText;
    this.forgotPassword = forgotPassword;
    this.logInButton = logInButton;
    this.loginButtonText = loginButtonText;
    this.loginText = loginText;
    this.passwordEdit = passwordEdit;
    this.passwordText = passwordText;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginWithMailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginWithMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent, which bind
    // requires. Attaching with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_login_with_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginWithMailBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it set to the missing view's id.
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

      // The guidelines are optional and may be absent in some layout variants.
      id = R.id.contentBottomGuide;
      // These five guideline lookups have no checks; an absent guideline becomes a null field and
      // binding continues.
      Guideline contentBottomGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.contentEndGuide;
      Guideline contentEndGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.contentGuide;
      Guideline contentGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.contentStartGuide;
      Guideline contentStartGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.contentTopGuide;
      Guideline contentTopGuide = ViewBindings.findChildViewById(rootView, id);

      // First required lookup after the guidelines. For example, a layout without createAccount
      // breaks here, and the message names that id.
      id = R.id.createAccount;
      TextView createAccount = ViewBindings.findChildViewById(rootView, id);
      if (createAccount == null) {
        break missingId;
      }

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

      id = R.id.forgotPassword;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.logInButton;
      MaterialCardView logInButton = ViewBindings.findChildViewById(rootView, id);
      if (logInButton == null) {
        break missingId;
      }

      id = R.id.loginButtonText;
      TextView loginButtonText = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonText == null) {
        break missingId;
      }

      id = R.id.loginText;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.passwordEdit;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.passwordText;
      ConstraintLayout passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // Reached only when all required views were found; rootView is passed as is.
      return new FragmentLoginWithMailBinding(rootView, appBar, buttonProgress, contentBottomGuide,
          contentEndGuide, contentGuide, contentStartGuide, contentTopGuide, createAccount,
          emailEdit, emailText, forgotPassword, logInButton, loginButtonText, loginText,
          passwordEdit, passwordText, topAppBar);
    }
    // Resolves the failing int id to a resource name so the exception identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
