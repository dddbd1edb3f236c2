/*
 * Binds the views of the activity_pdf_reader layout to typed fields, so callers reach the PDF
 * container, reader view, toolbar and inspector coordinators, thumbnails, search, tab bar,
 * overlays and navigation cards without their own id lookups. Control runs from either inflate
 * overload into bind. Bind looks up every view by id, stops on the first one that is missing, and
 * passes all of them to the private constructor. No field changes after construction, so a change
 * to the layout must be matched here in the field, the constructor parameter and the lookup
 * together.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.pspdfkit.ui.EmptyPdfActivityView;
import com.pspdfkit.ui.LocalizedTextView;
import com.pspdfkit.ui.PdfFocusRelativeLayout;
import com.pspdfkit.ui.PdfOutlineView;
import com.pspdfkit.ui.PdfReaderView;
import com.pspdfkit.ui.PdfThumbnailBar;
import com.pspdfkit.ui.PdfThumbnailGrid;
import com.pspdfkit.ui.audio.AudioView;
import com.pspdfkit.ui.forms.FormEditingBar;
import com.pspdfkit.ui.inspector.PropertyInspectorCoordinatorLayout;
import com.pspdfkit.ui.redaction.RedactionView;
import com.pspdfkit.ui.scale.MeasurementScaleView;
import com.pspdfkit.ui.search.PdfSearchViewLazy;
import com.pspdfkit.ui.tabs.PdfTabBar;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;

/**
 * Implements ViewBinding so generic code can ask for the root through getRoot; an instance exists
 * only after every one of its required child views was found.
 */
public final class ActivityPdfReaderBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot with its concrete
   * CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * First view that bind checks, so a layout without it fails before any other lookup is made.
   */
  @NonNull
  public final PdfFocusRelativeLayout pdfContainer;

  @NonNull
  public final AudioView pspdfActivityAudioInspector;

  @NonNull
  public final FrameLayout pspdfActivityContent;

  @NonNull
  public final EmptyPdfActivityView pspdfActivityEmptyView;

  @NonNull
  public final FormEditingBar pspdfActivityFormEditingBar;

  @NonNull
  public final FrameLayout pspdfActivityFragmentContainer;

  @NonNull
  public final PdfOutlineView pspdfActivityOutlineView;

  @NonNull
  public final LocalizedTextView pspdfActivityPageOverlay;

  @NonNull
  public final PdfReaderView pspdfActivityReaderView;

  @NonNull
  public final PdfSearchViewLazy pspdfActivitySearchViewModular;

  @NonNull
  public final PdfTabBar pspdfActivityTabBar;

  @NonNull
  public final PdfThumbnailBar pspdfActivityThumbnailBar;

  @NonNull
  public final PdfThumbnailGrid pspdfActivityThumbnailGrid;

  @NonNull
  public final LocalizedTextView pspdfActivityTitleOverlay;

  @NonNull
  public final PropertyInspectorCoordinatorLayout pspdfInspectorCoordinator;

  @NonNull
  public final MeasurementScaleView pspdfMeasurementScaleView;

  /**
   * Back and forward are two separate CardView fields; bind checks back first, so if both are
   * absent the error names the back card.
   */
  @NonNull
  public final CardView pspdfNavigateBack;

  @NonNull
  public final CardView pspdfNavigateForward;

  @NonNull
  public final RedactionView pspdfRedactionView;

  @NonNull
  public final ToolbarCoordinatorLayout pspdfToolbarCoordinator;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor just stores references and does no lookup or validation itself.
   */
  private ActivityPdfReaderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PdfFocusRelativeLayout pdfContainer, @NonNull AudioView pspdfActivityAudioInspector,
      @NonNull FrameLayout pspdfActivityContent,
      @NonNull EmptyPdfActivityView pspdfActivityEmptyView,
      @NonNull FormEditingBar pspdfActivityFormEditingBar,
      @NonNull FrameLayout pspdfActivityFragmentContainer,
      @NonNull PdfOutlineView pspdfActivityOutlineView,
      @NonNull LocalizedTextView pspdfActivityPageOverlay,
      @NonNull PdfReaderView pspdfActivityReaderView,
      @NonNull PdfSearchViewLazy pspdfActivitySearchViewModular,
      @NonNull PdfTabBar pspdfActivityTabBar, @NonNull PdfThumbnailBar pspdfActivityThumbnailBar,
      @NonNull PdfThumbnailGrid pspdfActivityThumbnailGrid,
      @NonNull LocalizedTextView pspdfActivityTitleOverlay,
      @NonNull PropertyInspectorCoordinatorLayout pspdfInspectorCoordinator,
      @NonNull MeasurementScaleView pspdfMeasurementScaleView, @NonNull CardView pspdfNavigateBack,
      @NonNull CardView pspdfNavigateForward, @NonNull RedactionView pspdfRedactionView,
      @NonNull ToolbarCoordinatorLayout pspdfToolbarCoordinator) {
    this.rootView = rootView;
    this.pdfContainer = pdfContainer;
    this.pspdfActivityAudioInspector = pspdfActivityAudioInspector;
    this.pspdfActivityContent = pspdfActivityContent;
    this.pspdfActivityEmptyView = pspdfActivityEmptyView;
    this.pspdfActivityFormEditingBar = pspdfActivityFormEditingBar;
    this.pspdfActivityFragmentContainer = pspdfActivityFragmentContainer;
    this.pspdfActivityOutlineView = pspdfActivityOutlineView;
    this.pspdfActivityPageOverlay = pspdfActivityPageOverlay;
    this.pspdfActivityReaderView = pspdfActivityReaderView;
    this.pspdfActivitySearchViewModular = pspdfActivitySearchViewModular;
    this.pspdfActivityTabBar = pspdfActivityTabBar;
    this.pspdfActivityThumbnailBar = pspdfActivityThumbnailBar;
    this.pspdfActivityThumbnailGrid = pspdfActivityThumbnailGrid;
    this.pspdfActivityTitleOverlay = pspdfActivityTitleOverlay;
    this.pspdfInspectorCoordinator = pspdfInspectorCoordinator;
    this.pspdfMeasurementScaleView = pspdfMeasurementScaleView;
    this.pspdfNavigateBack = pspdfNavigateBack;
    this.pspdfNavigateForward = pspdfNavigateForward;
    this.pspdfRedactionView = pspdfRedactionView;
    this.pspdfToolbarCoordinator = pspdfToolbarCoordinator;
  }

  /**
   * Returns the same root view that bind received, typed as CoordinatorLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no parent-derived layout params and
    // is not added anywhere; placing it is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. With true the inflater would
    // return the parent instead of the layout root, and bind needs the root. A non-null parent
    // here only supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_pdf_reader, parent, false);
    // attachToParent true with a null parent fails with a NullPointerException on addView, so a
    // parent is required whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned binding sees the view already in place in
    // its parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPdfReaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each check sets id before its lookup, so on break id still names the view that failed, and
    // the order of checks decides which id is reported when several are missing. For example, if
    // pdf_container is found but the audio inspector is absent, id holds
    // R.id.pspdf__activity_audio_inspector when control leaves the block.
    missingId: {
      id = R.id.pdf_container;
      // The lookup returns null rather than throwing when no view under rootView has the id. The
      // result is typed by the assignment, so a view of another class under this id fails with
      // ClassCastException here.
      PdfFocusRelativeLayout pdfContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdfContainer == null) {
        break missingId;
      }

      id = R.id.pspdf__activity_audio_inspector;
      AudioView pspdfActivityAudioInspector = ViewBindings.findChildViewById(rootView, id);
      if (pspdfActivityAudioInspector == null) {
        break missingId;
      }

      id = R.id.pspdf__activity_content;
      FrameLayout pspdfActivityContent = ViewBindings.findChildViewById(rootView, id);
      if (pspdfActivityContent == null) {
        break missingId;
      }

      id = R.id.pspdf__activity_empty_view;
      EmptyPdfActivityView pspdfActivityEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (pspdfActivityEmptyView == null) {
        break missingId;
      }

      id = R.id.pspdf__activity_form_editing_bar;
      FormEditingBar pspdfActivityFormEditingBar = ViewBindings.findChildViewById(rootView, id);
      if (pspdfActivityFormEditingBar == null) {
        break missingId;
      }

      id = R.id.pspdf__activity_fragment_container;
      FrameLayout pspdfActivityFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (pspdfActivityFragmentContainer == null) {
        break missingId;
      }

      id = R.id.pspdf__activity_outline_view;
      PdfOutlineView pspdfActivityOutlineView = ViewBindings.findChildViewById(rootView, id);
      if (pspdfActivityOutlineView == null) {
        break missingId;
      }

      id = R.id.pspdf__activity_page_overlay;
      LocalizedTextView pspdfActivityPageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (pspdfActivityPageOverlay == null) {
        break missingId;
      }

      id = R.id.pspdf__activity_reader_view;
      PdfReaderView pspdfActivityReaderView = ViewBindings.findChildViewById(rootView, id);
      if (pspdfActivityReaderView == null) {
        break missingId;
      }

      id = R.id.pspdf__activity_search_view_modular;
      PdfSearchViewLazy pspdfActivitySearchViewModular = ViewBindings.findChildViewById(rootView, id);
      if (pspdfActivitySearchViewModular == null) {
        break missingId;
      }

      id = R.id.pspdf__activity_tab_bar;
      PdfTabBar pspdfActivityTabBar = ViewBindings.findChildViewById(rootView, id);
      if (pspdfActivityTabBar == null) {
        break missingId;
      }

      id = R.id.pspdf__activity_thumbnail_bar;
      PdfThumbnailBar pspdfActivityThumbnailBar = ViewBindings.findChildViewById(rootView, id);
      if (pspdfActivityThumbnailBar == null) {
        break missingId;
      }

      id = R.id.pspdf__activity_thumbnail_grid;
      PdfThumbnailGrid pspdfActivityThumbnailGrid = ViewBindings.findChildViewById(rootView, id);
      if (pspdfActivityThumbnailGrid == null) {
        break missingId;
      }

      id = R.id.pspdf__activity_title_overlay;
      LocalizedTextView pspdfActivityTitleOverlay = ViewBindings.findChildViewById(rootView, id);
      if (pspdfActivityTitleOverlay == null) {
        break missingId;
      }

      id = R.id.pspdf__inspector_coordinator;
      PropertyInspectorCoordinatorLayout pspdfInspectorCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (pspdfInspectorCoordinator == null) {
        break missingId;
      }

      id = R.id.pspdf__measurement_scale_view;
      MeasurementScaleView pspdfMeasurementScaleView = ViewBindings.findChildViewById(rootView, id);
      if (pspdfMeasurementScaleView == null) {
        break missingId;
      }

      id = R.id.pspdf__navigate_back;
      CardView pspdfNavigateBack = ViewBindings.findChildViewById(rootView, id);
      if (pspdfNavigateBack == null) {
        break missingId;
      }

      id = R.id.pspdf__navigate_forward;
      CardView pspdfNavigateForward = ViewBindings.findChildViewById(rootView, id);
      if (pspdfNavigateForward == null) {
        break missingId;
      }

      id = R.id.pspdf__redaction_view;
      RedactionView pspdfRedactionView = ViewBindings.findChildViewById(rootView, id);
      if (pspdfRedactionView == null) {
        break missingId;
      }

      id = R.id.pspdf__toolbar_coordinator;
      ToolbarCoordinatorLayout pspdfToolbarCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (pspdfToolbarCoordinator == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The cast assumes the layout root itself is
      // a CoordinatorLayout and throws ClassCastException otherwise.
      return new ActivityPdfReaderBinding((CoordinatorLayout) rootView, pdfContainer,
          pspdfActivityAudioInspector, pspdfActivityContent, pspdfActivityEmptyView,
          pspdfActivityFormEditingBar, pspdfActivityFragmentContainer, pspdfActivityOutlineView,
          pspdfActivityPageOverlay, pspdfActivityReaderView, pspdfActivitySearchViewModular,
          pspdfActivityTabBar, pspdfActivityThumbnailBar, pspdfActivityThumbnailGrid,
          pspdfActivityTitleOverlay, pspdfInspectorCoordinator, pspdfMeasurementScaleView,
          pspdfNavigateBack, pspdfNavigateForward, pspdfRedactionView, pspdfToolbarCoordinator);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name of the
    // form package:id/entry, so the message names the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is built when this throws, because the constructor is never called and no view is
    // ever half-bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
