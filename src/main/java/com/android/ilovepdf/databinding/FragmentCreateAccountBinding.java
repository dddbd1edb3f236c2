/*
 * Holds typed references to the views of the fragment_create_account layout, built once by bind
 * from a freshly inflated or existing root. The inflate overloads only inflate and optionally
 * attach, then delegate to bind. bind checks fifteen required views in a fixed order and throws on
 * the first absent one. The four Guideline fields are looked up without a check and may be null,
 * while every other field is non-null once construction succeeds. The root is kept as a plain
 * View, so the layout may use any root element type.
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

public final class FragmentCreateAccountBinding implements ViewBinding {
  /**
   * Stored as View and passed to the constructor without a cast, so no root type is enforced.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ProgressBar buttonProgress;

  /**
   * Null when the inflated layout has no view with this id; the same holds for the three guideline
   * fields below. Code that uses any of them must test for null first.
   */
  @Nullable
  public final Guideline contentBottomGuide;

  @Nullable
  public final Guideline contentEndGuide;

  @Nullable
  public final Guideline contentStartGuide;

  @Nullable
  public final Guideline contentTopGuide;

  @NonNull
  public final TextView createAccountDesc;

  @NonNull
  public final TextView createAccountText;

  @NonNull
  public final TextView createButtonText;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final ConstraintLayout emailText;

  @NonNull
  public final MaterialCardView logInButton;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final ConstraintLayout nameText;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final ConstraintLayout passwordText;

  @NonNull
  public final EditText repeatPasswordEdit;

  @NonNull
  public final ConstraintLayout repeatPasswordText;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentCreateAccountBinding(@NonNull View rootView, @NonNull AppBarLayout appBar,
      @NonNull ProgressBar buttonProgress, @Nullable Guideline contentBottomGuide,
      @Nullable Guideline contentEndGuide, @Nullable Guideline contentStartGuide,
      @Nullable Guideline contentTopGuide, @NonNull TextView createAccountDesc,
      @NonNull TextView createAccountText, @NonNull TextView createButtonText,
      @NonNull EditText emailEdit, @NonNull ConstraintLayout emailText,
      @NonNull MaterialCardView logInButton, @NonNull EditText nameEdit,
      @NonNull ConstraintLayout nameText, @NonNull EditText passwordEdit,
      @NonNull ConstraintLayout passwordText, @NonNull EditText repeatPasswordEdit,
      @NonNull ConstraintLayout repeatPasswordText, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonProgress = buttonProgress;
    this.contentBottomGuide = contentBottomGuide;
    this.contentEndGuide = contentEndGuide;
    this.contentStartGuide = contentStartGuide;
    this.contentTopGuide = contentTopGuide;
    this.createAccountDesc = createAccountDesc;
    this.createAccountText = createAccountText;
    this.createButtonText = createButtonText;
    this.emailEdit = emailEdit;
    this.emailText = emailText;
    this.logInButton = logInButton;
    this.nameEdit = nameEdit;
    this.nameText = nameText;
    this.passwordEdit = passwordEdit;
    this.passwordText = passwordText;
    this.repeatPasswordEdit = repeatPasswordEdit;
    this.repeatPasswordText = repeatPasswordText;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than parent, which bind
    // needs. When attachToParent is true, parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.fragment_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was absent.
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
      // No null check follows these four lookups, so a missing guideline does not abort binding.
      // The null is passed straight into the constructor.
      Guideline contentBottomGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.contentEndGuide;
      Guideline contentEndGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.contentStartGuide;
      Guideline contentStartGuide = ViewBindings.findChildViewById(rootView, id);

      id = R.id.contentTopGuide;
      Guideline contentTopGuide = ViewBindings.findChildViewById(rootView, id);

      // Required checks resume here. Lookups run in field order, so if both createAccountDesc and
      // topAppBar are missing, the exception names createAccountDesc.
      id = R.id.createAccountDesc;
      TextView createAccountDesc = ViewBindings.findChildViewById(rootView, id);
      if (createAccountDesc == null) {
        break missingId;
      }

      id = R.id.createAccountText;
      TextView createAccountText = ViewBindings.findChildViewById(rootView, id);
      if (createAccountText == null) {
        break missingId;
      }

      id = R.id.createButtonText;
      TextView createButtonText = ViewBindings.findChildViewById(rootView, id);
      if (createButtonText == null) {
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

      id = R.id.logInButton;
      MaterialCardView logInButton = ViewBindings.findChildViewById(rootView, id);
      if (logInButton == null) {
        break missingId;
      }

      id = R.id.nameEdit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.nameText;
      ConstraintLayout nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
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

      id = R.id.repeatPasswordEdit;
      EditText repeatPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordEdit == null) {
        break missingId;
      }

      id = R.id.repeatPasswordText;
      ConstraintLayout repeatPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordText == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // Reached only when every required lookup returned non-null; rootView is passed uncast.
      return new FragmentCreateAccountBinding(rootView, appBar, buttonProgress, contentBottomGuide,
          contentEndGuide, contentStartGuide, contentTopGuide, createAccountDesc, createAccountText,
          createButtonText, emailEdit, emailText, logInButton, nameEdit, nameText, passwordEdit,
          passwordText, repeatPasswordEdit, repeatPasswordText, topAppBar);
    }
    // Converts the int id left from the failed step into its resource name so the exception
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
