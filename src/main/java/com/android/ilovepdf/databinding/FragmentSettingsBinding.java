/*
 * Wraps an inflated settings screen and exposes each of its required views as a final field, with
 * included item rows exposed through their own row binding types. Both inflate overloads build the
 * view tree from R.layout.fragment_settings and hand the root to bind. bind looks up every child
 * by id, wraps included rows in their row bindings and, once all are found, calls the private
 * constructor. If a required id is absent, bind stops at the first one and throws a
 * NullPointerException naming it, so a successfully built instance never holds a null field.
 * Instances hold nothing beyond these references, which are set once and never change.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Implements ViewBinding so callers can handle it generically through getRoot. Because the class
 * is final and its constructor private, bind is the only way to obtain an instance.
 */
public final class FragmentSettingsBinding implements ViewBinding {

    /**
     * This is the layout's top-level view, returned by getRoot. bind casts the view it is given to
     * CoordinatorLayout, so a root of another type fails with ClassCastException during bind.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final View accountSeparator;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * Refers to the same object as rootView, because bind assigns the cast root to both. Any
     * change made through either reference is visible through both.
     */
    @NonNull
    public final CoordinatorLayout container;

    /**
     * Holds a row binding rather than a view. It is built by passing the view found under
     * R.id.includeAbout to IncludeSimpleItemBinding.bind, and the other IncludeSimpleItemBinding
     * fields are built the same way from their own ids.
     */
    @NonNull
    public final IncludeSimpleItemBinding includeAbout;

    @NonNull
    public final IncludeSimpleItemBinding includeBinLanguage;

    @NonNull
    public final IncludeSimpleItemBinding includeCloudServices;

    @NonNull
    public final IncludeSimpleItemBinding includeContact;

    @NonNull
    public final IncludeSimpleItemBinding includeCredits;

    /**
     * Uses IncludeItemWithoutNavigationBinding, a different row type from the simple items, so
     * code reaching into this row must use that type's fields. includeLanguage is bound the same
     * way.
     */
    @NonNull
    public final IncludeItemWithoutNavigationBinding includeCurrentMembership;

    /**
     * Bound through IncludeSimpleItemWithSwitchBinding, as is includeMobileData, so these two rows
     * expose that type's fields rather than those of IncludeSimpleItemBinding.
     */
    @NonNull
    public final IncludeSimpleItemWithSwitchBinding includeDarkMode;

    @NonNull
    public final IncludeSimpleItemBinding includeDebugOptions;

    @NonNull
    public final IncludeSimpleItemBinding includeEditProfile;

    @NonNull
    public final IncludeSimpleItemBinding includeFaqs;

    @NonNull
    public final IncludeItemWithoutNavigationBinding includeLanguage;

    @NonNull
    public final IncludeSimpleItemWithSwitchBinding includeMobileData;

    @NonNull
    public final IncludeSimpleItemBinding includeOcrLanguage;

    /**
     * Section header rows share IncludeSectionTitleBinding with includePreferencesTitle.
     */
    @NonNull
    public final IncludeSectionTitleBinding includeOthersTitle;

    @NonNull
    public final IncludeSectionTitleBinding includePreferencesTitle;

    @NonNull
    public final IncludeSimpleItemBinding includePrivacyPolicy;

    /**
     * The only field bound through IncludeProfileHeaderBinding.
     */
    @NonNull
    public final IncludeProfileHeaderBinding includeProfile;

    @NonNull
    public final IncludeSimpleItemBinding includeRestorePurchase;

    @NonNull
    public final IncludeSimpleItemBinding includeShare;

    @NonNull
    public final IncludeSimpleItemBinding includeTermsAndConditions;

    /**
     * Plain views from here on are stored directly, without a nested binding.
     */
    @NonNull
    public final TextView logOut;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final View preferencesSeparator;

    @NonNull
    public final MaterialToolbar topAppBar;

    @NonNull
    public final TextView version;

    /**
     * Stores each argument unchanged and performs no checks of its own. It relies on bind having
     * rejected every missing view before calling it.
     */
    private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull View accountSeparator,
            @NonNull AppBarLayout appBar, @NonNull CoordinatorLayout container,
            @NonNull IncludeSimpleItemBinding includeAbout,
            @NonNull IncludeSimpleItemBinding includeBinLanguage,
            @NonNull IncludeSimpleItemBinding includeCloudServices,
            @NonNull IncludeSimpleItemBinding includeContact,
            @NonNull IncludeSimpleItemBinding includeCredits,
            @NonNull IncludeItemWithoutNavigationBinding includeCurrentMembership,
            @NonNull IncludeSimpleItemWithSwitchBinding includeDarkMode,
            @NonNull IncludeSimpleItemBinding includeDebugOptions,
            @NonNull IncludeSimpleItemBinding includeEditProfile,
            @NonNull IncludeSimpleItemBinding includeFaqs,
            @NonNull IncludeItemWithoutNavigationBinding includeLanguage,
            @NonNull IncludeSimpleItemWithSwitchBinding includeMobileData,
            @NonNull IncludeSimpleItemBinding includeOcrLanguage,
            @NonNull IncludeSectionTitleBinding includeOthersTitle,
            @NonNull IncludeSectionTitleBinding includePreferencesTitle,
            @NonNull IncludeSimpleItemBinding includePrivacyPolicy,
            @NonNull IncludeProfileHeaderBinding includeProfile,
            @NonNull IncludeSimpleItemBinding includeRestorePurchase,
            @NonNull IncludeSimpleItemBinding includeShare,
            @NonNull IncludeSimpleItemBinding includeTermsAndConditions, @NonNull TextView logOut,
            @NonNull ImageView logo, @NonNull View preferencesSeparator,
            @NonNull MaterialToolbar topAppBar, @NonNull TextView version) {
        this.rootView = rootView;
        this.accountSeparator = accountSeparator;
        this.appBar = appBar;
        this.container = container;
        this.includeAbout = includeAbout;
        this.includeBinLanguage = includeBinLanguage;
        this.includeCloudServices = includeCloudServices;
        this.includeContact = includeContact;
        this.includeCredits = includeCredits;
        this.includeCurrentMembership = includeCurrentMembership;
        this.includeDarkMode = includeDarkMode;
        this.includeDebugOptions = includeDebugOptions;
        this.includeEditProfile = includeEditProfile;
        this.includeFaqs = includeFaqs;
        this.includeLanguage = includeLanguage;
        this.includeMobileData = includeMobileData;
        this.includeOcrLanguage = includeOcrLanguage;
        this.includeOthersTitle = includeOthersTitle;
        this.includePreferencesTitle = includePreferencesTitle;
        this.includePrivacyPolicy = includePrivacyPolicy;
        this.includeProfile = includeProfile;
        this.includeRestorePurchase = includeRestorePurchase;
        this.includeShare = includeShare;
        this.includeTermsAndConditions = includeTermsAndConditions;
        this.logOut = logOut;
        this.logo = logo;
        this.preferencesSeparator = preferencesSeparator;
        this.topAppBar = topAppBar;
        this.version = version;
    }

    /**
     * Returns the CoordinatorLayout root, narrowing the ViewBinding return type so callers need no
     * cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, exactly as the three-argument overload does
     * when given null and false.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds it to parent, then binds it. A missing required view
     * surfaces from here as the exception thrown by bind.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attaching. Passing parent still lets
        // LayoutInflater build the root's layout params from parent. Attaching afterwards with
        // addView keeps the inflated root as the value handed to bind; inflate returns parent
        // instead when it attaches.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // When attachToParent is true, parent must be non-null, and the root is added as its last
        // child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Takes a root that has already been inflated elsewhere and returns a binding over it. The
     * root must be a CoordinatorLayout that contains every required id.
     */
    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // Any required view that is missing breaks out to the exception naming its id.
        int id;
        // The labeled block lets each failed lookup jump past the return to the throw below. id
        // always holds the id tried last, which is the one reported. Lookups run in field order,
        // so if both logOut and version are missing, only logOut is named.
        missingId: {
            id = R.id.accountSeparator;
            View accountSeparator = ViewBindings.findChildViewById(rootView, id);
            if (accountSeparator == null) {
                break missingId;
            }

            id = R.id.appBar;
            // findChildViewById's result is cast to AppBarLayout at this assignment. A view with
            // this id but of a different class therefore throws ClassCastException here, rather
            // than taking the missing-id path.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            // container needs no lookup because it is the root itself, cast here. A root that is
            // not a CoordinatorLayout throws ClassCastException at this point, after the two
            // lookups above have already succeeded.
            CoordinatorLayout container = (CoordinatorLayout) rootView;

            // Each included row is first found as a plain View so its absence can be reported by
            // id. Only then is it wrapped in its row binding.
            id = R.id.includeAbout;
            View includeAbout = ViewBindings.findChildViewById(rootView, id);
            if (includeAbout == null) {
                break missingId;
            }
            IncludeSimpleItemBinding binding_includeAbout = IncludeSimpleItemBinding.bind(includeAbout);

            id = R.id.includeBinLanguage;
            View includeBinLanguage = ViewBindings.findChildViewById(rootView, id);
            if (includeBinLanguage == null) {
                break missingId;
            }
            IncludeSimpleItemBinding binding_includeBinLanguage = IncludeSimpleItemBinding.bind(includeBinLanguage);

            id = R.id.includeCloudServices;
            View includeCloudServices = ViewBindings.findChildViewById(rootView, id);
            if (includeCloudServices == null) {
                break missingId;
            }
            IncludeSimpleItemBinding binding_includeCloudServices = IncludeSimpleItemBinding.bind(includeCloudServices);

            id = R.id.includeContact;
            View includeContact = ViewBindings.findChildViewById(rootView, id);
            if (includeContact == null) {
                break missingId;
            }
            IncludeSimpleItemBinding binding_includeContact = IncludeSimpleItemBinding.bind(includeContact);

            id = R.id.includeCredits;
            View includeCredits = ViewBindings.findChildViewById(rootView, id);
            if (includeCredits == null) {
                break missingId;
            }
            IncludeSimpleItemBinding binding_includeCredits = IncludeSimpleItemBinding.bind(includeCredits);

            id = R.id.includeCurrentMembership;
            View includeCurrentMembership = ViewBindings.findChildViewById(rootView, id);
            if (includeCurrentMembership == null) {
                break missingId;
            }
            // This view is handed to IncludeItemWithoutNavigationBinding.bind rather than
            // IncludeSimpleItemBinding.bind, matching the declared field type.
            IncludeItemWithoutNavigationBinding binding_includeCurrentMembership = IncludeItemWithoutNavigationBinding.bind(includeCurrentMembership);

            id = R.id.includeDarkMode;
            View includeDarkMode = ViewBindings.findChildViewById(rootView, id);
            if (includeDarkMode == null) {
                break missingId;
            }
            IncludeSimpleItemWithSwitchBinding binding_includeDarkMode = IncludeSimpleItemWithSwitchBinding.bind(includeDarkMode);

            id = R.id.includeDebugOptions;
            View includeDebugOptions = ViewBindings.findChildViewById(rootView, id);
            if (includeDebugOptions == null) {
                break missingId;
            }
            IncludeSimpleItemBinding binding_includeDebugOptions = IncludeSimpleItemBinding.bind(includeDebugOptions);

            id = R.id.includeEditProfile;
            View includeEditProfile = ViewBindings.findChildViewById(rootView, id);
            if (includeEditProfile == null) {
                break missingId;
            }
            IncludeSimpleItemBinding binding_includeEditProfile = IncludeSimpleItemBinding.bind(includeEditProfile);

            id = R.id.includeFaqs;
            View includeFaqs = ViewBindings.findChildViewById(rootView, id);
            if (includeFaqs == null) {
                break missingId;
            }
            IncludeSimpleItemBinding binding_includeFaqs = IncludeSimpleItemBinding.bind(includeFaqs);

            id = R.id.includeLanguage;
            View includeLanguage = ViewBindings.findChildViewById(rootView, id);
            if (includeLanguage == null) {
                break missingId;
            }
            IncludeItemWithoutNavigationBinding binding_includeLanguage = IncludeItemWithoutNavigationBinding.bind(includeLanguage);

            id = R.id.includeMobileData;
            View includeMobileData = ViewBindings.findChildViewById(rootView, id);
            if (includeMobileData == null) {
                break missingId;
            }
            IncludeSimpleItemWithSwitchBinding binding_includeMobileData = IncludeSimpleItemWithSwitchBinding.bind(includeMobileData);

            id = R.id.includeOcrLanguage;
            View includeOcrLanguage = ViewBindings.findChildViewById(rootView, id);
            if (includeOcrLanguage == null) {
                break missingId;
            }
            IncludeSimpleItemBinding binding_includeOcrLanguage = IncludeSimpleItemBinding.bind(includeOcrLanguage);

            id = R.id.includeOthersTitle;
            View includeOthersTitle = ViewBindings.findChildViewById(rootView, id);
            if (includeOthersTitle == null) {
                break missingId;
            }
            IncludeSectionTitleBinding binding_includeOthersTitle = IncludeSectionTitleBinding.bind(includeOthersTitle);

            id = R.id.includePreferencesTitle;
            View includePreferencesTitle = ViewBindings.findChildViewById(rootView, id);
            if (includePreferencesTitle == null) {
                break missingId;
            }
            IncludeSectionTitleBinding binding_includePreferencesTitle = IncludeSectionTitleBinding.bind(includePreferencesTitle);

            id = R.id.includePrivacyPolicy;
            View includePrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (includePrivacyPolicy == null) {
                break missingId;
            }
            IncludeSimpleItemBinding binding_includePrivacyPolicy = IncludeSimpleItemBinding.bind(includePrivacyPolicy);

            id = R.id.includeProfile;
            View includeProfile = ViewBindings.findChildViewById(rootView, id);
            if (includeProfile == null) {
                break missingId;
            }
            IncludeProfileHeaderBinding binding_includeProfile = IncludeProfileHeaderBinding.bind(includeProfile);

            id = R.id.includeRestorePurchase;
            View includeRestorePurchase = ViewBindings.findChildViewById(rootView, id);
            if (includeRestorePurchase == null) {
                break missingId;
            }
            IncludeSimpleItemBinding binding_includeRestorePurchase = IncludeSimpleItemBinding.bind(includeRestorePurchase);

            id = R.id.includeShare;
            View includeShare = ViewBindings.findChildViewById(rootView, id);
            if (includeShare == null) {
                break missingId;
            }
            IncludeSimpleItemBinding binding_includeShare = IncludeSimpleItemBinding.bind(includeShare);

            id = R.id.includeTermsAndConditions;
            View includeTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
            if (includeTermsAndConditions == null) {
                break missingId;
            }
            IncludeSimpleItemBinding binding_includeTermsAndConditions = IncludeSimpleItemBinding.bind(includeTermsAndConditions);

            id = R.id.logOut;
            TextView logOut = ViewBindings.findChildViewById(rootView, id);
            if (logOut == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.preferencesSeparator;
            View preferencesSeparator = ViewBindings.findChildViewById(rootView, id);
            if (preferencesSeparator == null) {
                break missingId;
            }

            id = R.id.topAppBar;
            MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
            if (topAppBar == null) {
                break missingId;
            }

            id = R.id.version;
            TextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }

            // Reached only when every required lookup succeeded. The root is cast again for the
            // constructor's parameter, and it is the same object already held as container.
            return new FragmentSettingsBinding((CoordinatorLayout) rootView, accountSeparator,
                    appBar, container, binding_includeAbout, binding_includeBinLanguage,
                    binding_includeCloudServices, binding_includeContact, binding_includeCredits,
                    binding_includeCurrentMembership, binding_includeDarkMode,
                    binding_includeDebugOptions, binding_includeEditProfile, binding_includeFaqs,
                    binding_includeLanguage, binding_includeMobileData, binding_includeOcrLanguage,
                    binding_includeOthersTitle, binding_includePreferencesTitle,
                    binding_includePrivacyPolicy, binding_includeProfile,
                    binding_includeRestorePurchase, binding_includeShare,
                    binding_includeTermsAndConditions, logOut, logo, preferencesSeparator, topAppBar,
                    version);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name, so a missing logOut yields a message ending in id/logOut.
        // getResourceName throws Resources.NotFoundException instead if the id has no resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers of bind and inflate never receive a
        // partly built binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
