package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for activity_debug. Every listed view is required, so removing one from the layout makes
 * bind throw even if no code reads it.
 */
public final class ActivityDebugBinding implements ViewBinding {
@NonNull
private final NestedScrollView rootView;

@NonNull
public final TextView avatarUrl;

@NonNull
public final TextView email;

@NonNull
public final MaterialButton featureBadges;

@NonNull
public final TextView firebaseId;

@NonNull
public final IncludeSimpleItemWithRadioButtonBinding includeAppGallery;

@NonNull
public final IncludeSimpleItemWithRadioButtonBinding includePlayStore;

@NonNull
public final TextView name;

@NonNull
public final MaterialButton openLogFile;

@NonNull
public final TextView premium;

@NonNull
public final MaterialButton resetBanners;

@NonNull
public final TextView userId;

@NonNull
public final TextView userType;

private ActivityDebugBinding(@NonNull final NestedScrollView rootView, @NonNull final TextView avatarUrl, @NonNull final TextView email, @NonNull final MaterialButton featureBadges, @NonNull final TextView firebaseId, @NonNull final IncludeSimpleItemWithRadioButtonBinding includeAppGallery, @NonNull final IncludeSimpleItemWithRadioButtonBinding includePlayStore, @NonNull final TextView name, @NonNull final MaterialButton openLogFile, @NonNull final TextView premium, @NonNull final MaterialButton resetBanners, @NonNull final TextView userId, @NonNull final TextView userType) {
    this.rootView = rootView;
    this.avatarUrl = avatarUrl;
    this.email = email;
    this.featureBadges = featureBadges;
    this.firebaseId = firebaseId;
    this.includeAppGallery = includeAppGallery;
    this.includePlayStore = includePlayStore;
    this.name = name;
    this.openLogFile = openLogFile;
    this.premium = premium;
    this.resetBanners = resetBanners;
    this.userId = userId;
    this.userType = userType;
}

@Override
@NonNull
public NestedScrollView getRoot() {
    return rootView;
}

@NonNull
public static ActivityDebugBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

/**
 * Returns the inflated layout root. It is attached with addView only when attachRoot is true, and
 * then parent must be non-null.
 */
@NonNull
public static ActivityDebugBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachRoot) {
    final View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachRoot) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ActivityDebugBinding bind(@NonNull final View rootView) {
    // id is reassigned before each lookup, so the final exception names the first missing view;
    // the initial 0 is never used.
    int id = 0;
    id = R.id.avatarUrl;
    final TextView avatarUrl = ViewBindings.findChildViewById(rootView, id);
    if (avatarUrl != null) {
        id = R.id.email;
        final TextView email = ViewBindings.findChildViewById(rootView, id);
        if (email != null) {
            id = R.id.featureBadges;
            final MaterialButton featureBadges = ViewBindings.findChildViewById(rootView, id);
            if (featureBadges != null) {
                id = R.id.firebaseId;
                final TextView firebaseId = ViewBindings.findChildViewById(rootView, id);
                if (firebaseId != null) {
                    id = R.id.includeAppGallery;
                    final View includeAppGallery = ViewBindings.findChildViewById(rootView, id);
                    if (includeAppGallery != null) {
                        // The app-gallery and play-store rows share one include layout and differ
                        // only by their outer IDs. The nested bind throws with an inner ID if that
                        // layout lacks a view.
                        final IncludeSimpleItemWithRadioButtonBinding bindingIncludeAppGallery = IncludeSimpleItemWithRadioButtonBinding.bind(includeAppGallery);
                        id = R.id.includePlayStore;
                        final View includePlayStore = ViewBindings.findChildViewById(rootView, id);
                        if (includePlayStore != null) {
                            final IncludeSimpleItemWithRadioButtonBinding bindingIncludePlayStore = IncludeSimpleItemWithRadioButtonBinding.bind(includePlayStore);
                            id = R.id.name;
                            final TextView name = ViewBindings.findChildViewById(rootView, id);
                            if (name != null) {
                                id = R.id.openLogFile;
                                final MaterialButton openLogFile = ViewBindings.findChildViewById(rootView, id);
                                if (openLogFile != null) {
                                    id = R.id.premium;
                                    final TextView premium = ViewBindings.findChildViewById(rootView, id);
                                    if (premium != null) {
                                        id = R.id.resetBanners;
                                        final MaterialButton resetBanners = ViewBindings.findChildViewById(rootView, id);
                                        if (resetBanners != null) {
                                            id = R.id.userId;
                                            final TextView userId = ViewBindings.findChildViewById(rootView, id);
                                            if (userId != null) {
                                                id = R.id.userType;
                                                final TextView userType = ViewBindings.findChildViewById(rootView, id);
                                                if (userType != null) {
                                                    // All twelve views must be found before this line
                                                    // runs. Arguments match the constructor's order, and
                                                    // with many TextViews in a row a swap would compile
                                                    // but assign the wrong views. The cast throws
                                                    // ClassCastException unless the layout root is a
                                                    // NestedScrollView.
                                                    return new ActivityDebugBinding((NestedScrollView) rootView, avatarUrl, email, featureBadges, firebaseId, bindingIncludeAppGallery, bindingIncludePlayStore, name, openLogFile, premium, resetBanners, userId, userType);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // getResourceName gives the full resource name of the missing ID. An ID unknown to these
    // resources raises Resources.NotFoundException instead.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
