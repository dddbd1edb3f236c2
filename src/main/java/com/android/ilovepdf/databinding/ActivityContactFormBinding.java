package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for activity_contact_form. Four subject rows share
 * IncludeSimpleItemWithRadioButtonBinding, so their inner views carry the same IDs; only the
 * include's own ID tells the rows apart.
 */
public final class ActivityContactFormBinding implements ViewBinding {
@NonNull
private final NestedScrollView rootView;

@NonNull
public final AppBarLayout appBar;

@NonNull
public final TextInputEditText email;

@NonNull
public final TextInputLayout emailContainer;

@NonNull
public final Guideline endGuide;

@NonNull
public final IncludeSimpleItemWithRadioButtonBinding includeContact;

@NonNull
public final IncludeSimpleItemWithRadioButtonBinding includeDeleteAccount;

@NonNull
public final IncludeSimpleItemWithRadioButtonBinding includeReport;

@NonNull
public final IncludeSimpleItemWithRadioButtonBinding includeSuggestion;

@NonNull
public final IncludeSimpleItemWithSwitchBinding includeUploadLogSwitch;

@NonNull
public final TextInputEditText message;

@NonNull
public final TextInputLayout messageContainer;

@NonNull
public final TextInputEditText name;

@NonNull
public final TextInputLayout nameContainer;

@NonNull
public final IncludeButtonWithProgressBinding nextInclude;

@NonNull
public final Guideline startGuide;

@NonNull
public final TextView subjectLabel;

@NonNull
public final MaterialToolbar topAppBar;

private ActivityContactFormBinding(@NonNull final NestedScrollView rootView, @NonNull final AppBarLayout appBar, @NonNull final TextInputEditText email, @NonNull final TextInputLayout emailContainer, @NonNull final Guideline endGuide, @NonNull final IncludeSimpleItemWithRadioButtonBinding includeContact, @NonNull final IncludeSimpleItemWithRadioButtonBinding includeDeleteAccount, @NonNull final IncludeSimpleItemWithRadioButtonBinding includeReport, @NonNull final IncludeSimpleItemWithRadioButtonBinding includeSuggestion, @NonNull final IncludeSimpleItemWithSwitchBinding includeUploadLogSwitch, @NonNull final TextInputEditText message, @NonNull final TextInputLayout messageContainer, @NonNull final TextInputEditText name, @NonNull final TextInputLayout nameContainer, @NonNull final IncludeButtonWithProgressBinding nextInclude, @NonNull final Guideline startGuide, @NonNull final TextView subjectLabel, @NonNull final MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.email = email;
    this.emailContainer = emailContainer;
    this.endGuide = endGuide;
    this.includeContact = includeContact;
    this.includeDeleteAccount = includeDeleteAccount;
    this.includeReport = includeReport;
    this.includeSuggestion = includeSuggestion;
    this.includeUploadLogSwitch = includeUploadLogSwitch;
    this.message = message;
    this.messageContainer = messageContainer;
    this.name = name;
    this.nameContainer = nameContainer;
    this.nextInclude = nextInclude;
    this.startGuide = startGuide;
    this.subjectLabel = subjectLabel;
    this.topAppBar = topAppBar;
}

@Override
@NonNull
public NestedScrollView getRoot() {
    return rootView;
}

@NonNull
public static ActivityContactFormBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

/**
 * If attachRoot is true, parent must be non-null or addView throws NullPointerException.
 */
@NonNull
public static ActivityContactFormBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachRoot) {
    // attachToRoot is false, so inflate returns the layout root rather than parent. The manual
    // addView below performs the attach only when asked.
    final View root = inflater.inflate(R.layout.activity_contact_form, parent, false);
    if (attachRoot) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ActivityContactFormBinding bind(@NonNull final View rootView) {
    // id is reassigned before each lookup, so the exception after the nest names the first
    // required view that was absent. Views later in the chain are not searched, and the initial 0
    // is never used.
    int id = 0;
    id = R.id.appBar;
    final AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
    if (appBar != null) {
        id = R.id.email;
        final TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
        if (email != null) {
            id = R.id.emailContainer;
            final TextInputLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
            if (emailContainer != null) {
                id = R.id.endGuide;
                final Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
                if (endGuide != null) {
                    id = R.id.includeContact;
                    // Included layouts are found as plain Views and wrapped by their own binding.
                    // That nested bind throws its own NullPointerException naming an inner ID, so
                    // a broken include fails before any later outer view is checked.
                    final View includeContact = ViewBindings.findChildViewById(rootView, id);
                    if (includeContact != null) {
                        final IncludeSimpleItemWithRadioButtonBinding bindingIncludeContact = IncludeSimpleItemWithRadioButtonBinding.bind(includeContact);
                        id = R.id.includeDeleteAccount;
                        // The four radio rows are looked up in a fixed order: contact, delete
                        // account, report, suggestion.
                        final View includeDeleteAccount = ViewBindings.findChildViewById(rootView, id);
                        if (includeDeleteAccount != null) {
                            final IncludeSimpleItemWithRadioButtonBinding bindingIncludeDeleteAccount = IncludeSimpleItemWithRadioButtonBinding.bind(includeDeleteAccount);
                            id = R.id.includeReport;
                            final View includeReport = ViewBindings.findChildViewById(rootView, id);
                            if (includeReport != null) {
                                final IncludeSimpleItemWithRadioButtonBinding bindingIncludeReport = IncludeSimpleItemWithRadioButtonBinding.bind(includeReport);
                                id = R.id.includeSuggestion;
                                final View includeSuggestion = ViewBindings.findChildViewById(rootView, id);
                                if (includeSuggestion != null) {
                                    final IncludeSimpleItemWithRadioButtonBinding bindingIncludeSuggestion = IncludeSimpleItemWithRadioButtonBinding.bind(includeSuggestion);
                                    id = R.id.includeUploadLogSwitch;
                                    final View includeUploadLogSwitch = ViewBindings.findChildViewById(rootView, id);
                                    if (includeUploadLogSwitch != null) {
                                        // This include is bound with the switch variant, not the
                                        // radio one; binding it with the other class would fail at
                                        // that class's inner lookups.
                                        final IncludeSimpleItemWithSwitchBinding bindingIncludeUploadLogSwitch = IncludeSimpleItemWithSwitchBinding.bind(includeUploadLogSwitch);
                                        id = R.id.message;
                                        final TextInputEditText message = ViewBindings.findChildViewById(rootView, id);
                                        if (message != null) {
                                            id = R.id.messageContainer;
                                            final TextInputLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
                                            if (messageContainer != null) {
                                                id = R.id.name;
                                                final TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
                                                if (name != null) {
                                                    id = R.id.nameContainer;
                                                    final TextInputLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
                                                    if (nameContainer != null) {
                                                        id = R.id.nextInclude;
                                                        final View nextInclude = ViewBindings.findChildViewById(rootView, id);
                                                        if (nextInclude != null) {
                                                            final IncludeButtonWithProgressBinding bindingNextInclude = IncludeButtonWithProgressBinding.bind(nextInclude);
                                                            id = R.id.startGuide;
                                                            final Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
                                                            if (startGuide != null) {
                                                                id = R.id.subjectLabel;
                                                                final TextView subjectLabel = ViewBindings.findChildViewById(rootView, id);
                                                                if (subjectLabel != null) {
                                                                    id = R.id.topAppBar;
                                                                    final MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
                                                                    if (topAppBar != null) {
                                                                        // Arguments must follow the constructor's parameter
                                                                        // order. Neighbours share types (four radio-row
                                                                        // bindings, and TextInputEditText/TextInputLayout
                                                                        // pairs), so a swap still compiles but assigns the
                                                                        // wrong views to fields. The cast throws
                                                                        // ClassCastException unless the layout root is a
                                                                        // NestedScrollView.
                                                                        return new ActivityContactFormBinding((NestedScrollView) rootView, appBar, email, emailContainer, endGuide, bindingIncludeContact, bindingIncludeDeleteAccount, bindingIncludeReport, bindingIncludeSuggestion, bindingIncludeUploadLogSwitch, message, messageContainer, name, nameContainer, bindingNextInclude, startGuide, subjectLabel, topAppBar);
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
                    }
                }
            }
        }
    }
    // getResourceName turns the numeric ID into its full resource name for the message. An ID
    // unknown to these resources raises Resources.NotFoundException instead.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
