package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.views.PageImageView;
import com.android.ilovepdf.ui.views.pdf_template.TemplateSelectionRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding for activity_create_pdf. It holds the creating-PDF include as a nested binding, plus the
 * custom views PageImageView and TemplateSelectionRecyclerView.
 */
public final class ActivityCreatePdfBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final Guideline bottom;

@NonNull
public final FloatingActionButton createButton;

@NonNull
public final Guideline endGuide;

@NonNull
public final PageImageView imageView;

@NonNull
public final IncludeCreatingPdfBinding includeCreatingPDF;

@NonNull
public final RecyclerView menuRecycler;

@NonNull
public final TextView pageName;

@NonNull
public final View separator;

@NonNull
public final Guideline startGuide;

@NonNull
public final TemplateSelectionRecyclerView templatesRecycler;

@NonNull
public final TextView title;

@NonNull
public final Guideline topGuide;

@NonNull
public final FrameLayout variantsContainer;

@NonNull
public final RecyclerView variantsRecycler;

private ActivityCreatePdfBinding(@NonNull final ConstraintLayout rootView, @NonNull final Guideline bottom, @NonNull final FloatingActionButton createButton, @NonNull final Guideline endGuide, @NonNull final PageImageView imageView, @NonNull final IncludeCreatingPdfBinding includeCreatingPDF, @NonNull final RecyclerView menuRecycler, @NonNull final TextView pageName, @NonNull final View separator, @NonNull final Guideline startGuide, @NonNull final TemplateSelectionRecyclerView templatesRecycler, @NonNull final TextView title, @NonNull final Guideline topGuide, @NonNull final FrameLayout variantsContainer, @NonNull final RecyclerView variantsRecycler) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.createButton = createButton;
    this.endGuide = endGuide;
    this.imageView = imageView;
    this.includeCreatingPDF = includeCreatingPDF;
    this.menuRecycler = menuRecycler;
    this.pageName = pageName;
    this.separator = separator;
    this.startGuide = startGuide;
    this.templatesRecycler = templatesRecycler;
    this.title = title;
    this.topGuide = topGuide;
    this.variantsContainer = variantsContainer;
    this.variantsRecycler = variantsRecycler;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static ActivityCreatePdfBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ActivityCreatePdfBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachRoot) {
    // The layout is inflated detached, so the return value is the layout root; parent, if given,
    // only supplies layout params.
    final View root = inflater.inflate(R.layout.activity_create_pdf, parent, false);
    // If attachRoot is true and parent is null, addView throws NullPointerException here.
    if (attachRoot) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ActivityCreatePdfBinding bind(@NonNull final View rootView) {
    // id tracks the ID being looked up. When a lookup returns null, the chain stops and the
    // exception below names that ID; views later in the chain are never checked.
    int id = 0;
    id = R.id.bottom;
    final Guideline bottom = ViewBindings.findChildViewById(rootView, id);
    if (bottom != null) {
        id = R.id.createButton;
        final FloatingActionButton createButton = ViewBindings.findChildViewById(rootView, id);
        if (createButton != null) {
            id = R.id.endGuide;
            final Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
            if (endGuide != null) {
                id = R.id.imageView;
                // findChildViewById is generic, so the type is checked at this assignment. If the
                // view under imageView is not a PageImageView, a ClassCastException is thrown here
                // instead of the missing-view error.
                final PageImageView imageView = ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    id = R.id.includeCreatingPDF;
                    final View includeCreatingPDF = ViewBindings.findChildViewById(rootView, id);
                    if (includeCreatingPDF != null) {
                        // The nested bind runs at once and throws its own NullPointerException,
                        // naming an inner ID, if the included layout lacks one of its views.
                        final IncludeCreatingPdfBinding bindingIncludeCreatingPDF = IncludeCreatingPdfBinding.bind(includeCreatingPDF);
                        id = R.id.menuRecycler;
                        final RecyclerView menuRecycler = ViewBindings.findChildViewById(rootView, id);
                        if (menuRecycler != null) {
                            id = R.id.pageName;
                            final TextView pageName = ViewBindings.findChildViewById(rootView, id);
                            if (pageName != null) {
                                id = R.id.separator;
                                // separator is bound as a plain View, so any view type under that
                                // ID is accepted.
                                final View separator = ViewBindings.findChildViewById(rootView, id);
                                if (separator != null) {
                                    id = R.id.startGuide;
                                    final Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
                                    if (startGuide != null) {
                                        id = R.id.templatesRecycler;
                                        final TemplateSelectionRecyclerView templatesRecycler = ViewBindings.findChildViewById(rootView, id);
                                        if (templatesRecycler != null) {
                                            id = R.id.title;
                                            final TextView title = ViewBindings.findChildViewById(rootView, id);
                                            if (title != null) {
                                                id = R.id.topGuide;
                                                final Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
                                                if (topGuide != null) {
                                                    id = R.id.variantsContainer;
                                                    final FrameLayout variantsContainer = ViewBindings.findChildViewById(rootView, id);
                                                    if (variantsContainer != null) {
                                                        id = R.id.variantsRecycler;
                                                        final RecyclerView variantsRecycler = ViewBindings.findChildViewById(rootView, id);
                                                        if (variantsRecycler != null) {
                                                            // Arguments follow the constructor's parameter
                                                            // order. The Guidelines and the two RecyclerViews
                                                            // share types, so reordering them still compiles but
                                                            // swaps fields. The cast throws ClassCastException
                                                            // unless the layout root is a ConstraintLayout.
                                                            return new ActivityCreatePdfBinding((ConstraintLayout) rootView, bottom, createButton, endGuide, imageView, bindingIncludeCreatingPDF, menuRecycler, pageName, separator, startGuide, templatesRecycler, title, topGuide, variantsContainer, variantsRecycler);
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
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
