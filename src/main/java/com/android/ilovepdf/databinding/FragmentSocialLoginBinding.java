/*
 * Wraps the inflated social sign-in layout and exposes its text, logo, progress and button views
 * as fields, along with five content guidelines and a logo guideline that may be absent. Both
 * inflate overloads build the tree from R.layout.fragment_social_login and pass it to bind. bind
 * requires every non-guideline view, collects the guidelines without checks, then calls the
 * private constructor. The first missing required id, in field order, is reported through a
 * NullPointerException, while a missing guideline just leaves its field null. bind never casts the
 * root, so the layout's top-level element may be of any view type.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class FragmentSocialLoginBinding implements ViewBinding {

    /**
     * Held as View rather than a specific layout class, and getRoot returns it uncast. Callers
     * that need layout-specific methods must cast it themselves.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView accountText;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * Nullable because bind stores whatever the lookup returned. Code using any Guideline field,
     * logoGuide included, must check for null first.
     */
    @Nullable
    public final Guideline contentBottomGuide;

    @Nullable
    public final Guideline contentEndGuide;

    @Nullable
    public final Guideline contentGuide;

    @Nullable
    public final Guideline contentStartGuide;

    @Nullable
    public final Guideline contentTopGuide;

    /**
     * Required, like all non-Guideline fields, so bind never builds an instance in which this is
     * null.
     */
    @NonNull
    public final MaterialCardView facebookButton;

    @NonNull
    public final ImageView facebookLogo;

    @NonNull
    public final ProgressBar facebookProgress;

    @NonNull
    public final TextView facebookText;

    @NonNull
    public final MaterialCardView googleButton;

    @NonNull
    public final ImageView googleLogo;

    @NonNull
    public final ProgressBar googleProgress;

    @NonNull
    public final TextView googleText;

    @NonNull
    public final ConstraintLayout loginWithMailText;

    @Nullable
    public final Guideline logoGuide;

    @NonNull
    public final TextView signInText;

    @NonNull
    public final TextView slogan;

    @NonNull
    public final MaterialToolbar topAppBar;

    /**
     * Assigns arguments unchanged. Null is expected only for the Guideline parameters.
     */
    private FragmentSocialLoginBinding(@NonNull View rootView, @NonNull TextView accountText,
            @NonNull AppBarLayout appBar, @Nullable Guideline contentBottomGuide,
            @Nullable Guideline contentEndGuide, @Nullable Guideline contentGuide,
            @Nullable Guideline contentStartGuide, @Nullable Guideline contentTopGuide,
            @NonNull MaterialCardView facebookButton, @NonNull ImageView facebookLogo,
            @NonNull ProgressBar facebookProgress, @NonNull TextView facebookText,
            @NonNull MaterialCardView googleButton, @NonNull ImageView googleLogo,
            @NonNull ProgressBar googleProgress, @NonNull TextView googleText,
            @NonNull ConstraintLayout loginWithMailText, @Nullable Guideline logoGuide,
            @NonNull TextView signInText, @NonNull TextView slogan,
            @NonNull MaterialToolbar topAppBar) {
        this.rootView = rootView;
        this.accountText = accountText;
        this.appBar = appBar;
        this.contentBottomGuide = contentBottomGuide;
        this.contentEndGuide = contentEndGuide;
        this.contentGuide = contentGuide;
        this.contentStartGuide = contentStartGuide;
        this.contentTopGuide = contentTopGuide;
        this.facebookButton = facebookButton;
        this.facebookLogo = facebookLogo;
        this.facebookProgress = facebookProgress;
        this.facebookText = facebookText;
        this.googleButton = googleButton;
        this.googleLogo = googleLogo;
        this.googleProgress = googleProgress;
        this.googleText = googleText;
        this.loginWithMailText = loginWithMailText;
        this.logoGuide = logoGuide;
        this.signInText = signInText;
        this.slogan = slogan;
        this.topAppBar = topAppBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSocialLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent so the inflater can build layout params, but attaches separately, so the
     * binding always wraps the inflated root. parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static FragmentSocialLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_social_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is not cast, so only its children are checked: the required ids must all be
     * present, while guidelines may be missing.
     */
    @NonNull
    public static FragmentSocialLoginBinding bind(@NonNull View rootView) {
        // Any required view that is missing breaks out to the exception naming its id;
        // the guidelines are optional and may be null.
        int id;
        missingId: {
            id = R.id.accountText;
            TextView accountText = ViewBindings.findChildViewById(rootView, id);
            if (accountText == null) {
                break missingId;
            }

            id = R.id.appBar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            // Optional lookups pass the id directly instead of assigning it to id. A missing
            // guideline therefore neither breaks out nor changes which id a later failure reports.
            Guideline contentBottomGuide = ViewBindings.findChildViewById(rootView, R.id.contentBottomGuide);

            Guideline contentEndGuide = ViewBindings.findChildViewById(rootView, R.id.contentEndGuide);

            Guideline contentGuide = ViewBindings.findChildViewById(rootView, R.id.contentGuide);

            Guideline contentStartGuide = ViewBindings.findChildViewById(rootView, R.id.contentStartGuide);

            Guideline contentTopGuide = ViewBindings.findChildViewById(rootView, R.id.contentTopGuide);

            id = R.id.facebookButton;
            // The lookup's result is cast to MaterialCardView at the assignment. A view with this
            // id but of another class throws ClassCastException here, rather than reaching the
            // missing-id path.
            MaterialCardView facebookButton = ViewBindings.findChildViewById(rootView, id);
            if (facebookButton == null) {
                break missingId;
            }

            id = R.id.facebookLogo;
            ImageView facebookLogo = ViewBindings.findChildViewById(rootView, id);
            if (facebookLogo == null) {
                break missingId;
            }

            id = R.id.facebookProgress;
            ProgressBar facebookProgress = ViewBindings.findChildViewById(rootView, id);
            if (facebookProgress == null) {
                break missingId;
            }

            id = R.id.facebookText;
            TextView facebookText = ViewBindings.findChildViewById(rootView, id);
            if (facebookText == null) {
                break missingId;
            }

            id = R.id.googleButton;
            MaterialCardView googleButton = ViewBindings.findChildViewById(rootView, id);
            if (googleButton == null) {
                break missingId;
            }

            id = R.id.googleLogo;
            ImageView googleLogo = ViewBindings.findChildViewById(rootView, id);
            if (googleLogo == null) {
                break missingId;
            }

            id = R.id.googleProgress;
            ProgressBar googleProgress = ViewBindings.findChildViewById(rootView, id);
            if (googleProgress == null) {
                break missingId;
            }

            id = R.id.googleText;
            TextView googleText = ViewBindings.findChildViewById(rootView, id);
            if (googleText == null) {
                break missingId;
            }

            id = R.id.loginWithMailText;
            ConstraintLayout loginWithMailText = ViewBindings.findChildViewById(rootView, id);
            if (loginWithMailText == null) {
                break missingId;
            }

            // logoGuide sits between required lookups but is optional, like the content
            // guidelines. If it is absent, the binding still succeeds with logoGuide null.
            Guideline logoGuide = ViewBindings.findChildViewById(rootView, R.id.logoGuide);

            id = R.id.signInText;
            TextView signInText = ViewBindings.findChildViewById(rootView, id);
            if (signInText == null) {
                break missingId;
            }

            id = R.id.slogan;
            TextView slogan = ViewBindings.findChildViewById(rootView, id);
            if (slogan == null) {
                break missingId;
            }

            id = R.id.topAppBar;
            MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
            if (topAppBar == null) {
                break missingId;
            }

            // rootView is passed exactly as given, with no cast.
            return new FragmentSocialLoginBinding(rootView, accountText, appBar, contentBottomGuide,
                    contentEndGuide, contentGuide, contentStartGuide, contentTopGuide, facebookButton,
                    facebookLogo, facebookProgress, facebookText, googleButton, googleLogo,
                    googleProgress, googleText, loginWithMailText, logoGuide, signInText, slogan,
                    topAppBar);
        }
        // id still holds the last required id tried, because guideline lookups never overwrite it.
        // For example, if googleText is missing, the message ends in id/googleText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
