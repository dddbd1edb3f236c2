/*
 * Binds the pdf_reader_generic_bottom_sheet layout to typed fields: inflate builds the view tree,
 * may add it to a parent, and passes the root to bind. bind finds twelve TextView children by id
 * and gives them, with the NestedScrollView root, to the private constructor. bind can also be
 * called on a root that is already inflated. The result holds only the final references captured
 * at bind time, and a missing child stops binding with an exception that names its id.
 */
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

public final class PdfReaderGenericBottomSheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field is final and set once from a lookup that bind has already checked against
   * null; nothing re-queries the tree afterwards.
   */
  @NonNull
  public final TextView bottomSheetBookmark;

  @NonNull
  public final TextView bottomSheetCrop;

  @NonNull
  public final TextView bottomSheetGoToFolder;

  @NonNull
  public final TextView bottomSheetGrid;

  @NonNull
  public final TextView bottomSheetList;

  @NonNull
  public final TextView bottomSheetMarkAsFavorite;

  @NonNull
  public final TextView bottomSheetPrint;

  @NonNull
  public final TextView bottomSheetReaderView;

  @NonNull
  public final TextView bottomSheetRemoveFavorite;

  @NonNull
  public final TextView bottomSheetSettings;

  @NonNull
  public final TextView bottomSheetShare;

  @NonNull
  public final TextView bottomSheetTools;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check.
   */
  private PdfReaderGenericBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView bottomSheetBookmark, @NonNull TextView bottomSheetCrop,
      @NonNull TextView bottomSheetGoToFolder, @NonNull TextView bottomSheetGrid,
      @NonNull TextView bottomSheetList, @NonNull TextView bottomSheetMarkAsFavorite,
      @NonNull TextView bottomSheetPrint, @NonNull TextView bottomSheetReaderView,
      @NonNull TextView bottomSheetRemoveFavorite, @NonNull TextView bottomSheetSettings,
      @NonNull TextView bottomSheetShare, @NonNull TextView bottomSheetTools) {
    this.rootView = rootView;
    this.bottomSheetBookmark = bottomSheetBookmark;
    this.bottomSheetCrop = bottomSheetCrop;
    this.bottomSheetGoToFolder = bottomSheetGoToFolder;
    this.bottomSheetGrid = bottomSheetGrid;
    this.bottomSheetList = bottomSheetList;
    this.bottomSheetMarkAsFavorite = bottomSheetMarkAsFavorite;
    this.bottomSheetPrint = bottomSheetPrint;
    this.bottomSheetReaderView = bottomSheetReaderView;
    this.bottomSheetRemoveFavorite = bottomSheetRemoveFavorite;
    this.bottomSheetSettings = bottomSheetSettings;
    this.bottomSheetShare = bottomSheetShare;
    this.bottomSheetTools = bottomSheetTools;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfReaderGenericBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout parameters derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfReaderGenericBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater only uses the parent to derive layout
    // parameters and returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.pdf_reader_generic_bottom_sheet, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfReaderGenericBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is declared outside the labeled block, so after a break it still holds the id whose
    // lookup returned null.
    missingId: {
      // Lookups run in constructor-parameter order, so if both bottom_sheet_crop and
      // bottom_sheet_print are absent, only bottom_sheet_crop is reported because the first null
      // breaks out.
      id = R.id.bottom_sheet_bookmark;
      TextView bottomSheetBookmark = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBookmark == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_crop;
      TextView bottomSheetCrop = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetCrop == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_go_to_folder;
      TextView bottomSheetGoToFolder = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetGoToFolder == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_grid;
      TextView bottomSheetGrid = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetGrid == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_list;
      TextView bottomSheetList = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetList == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_mark_as_favorite;
      TextView bottomSheetMarkAsFavorite = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetMarkAsFavorite == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_print;
      TextView bottomSheetPrint = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPrint == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_reader_view;
      TextView bottomSheetReaderView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReaderView == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_remove_favorite;
      TextView bottomSheetRemoveFavorite = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetRemoveFavorite == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_settings;
      TextView bottomSheetSettings = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSettings == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_share;
      TextView bottomSheetShare = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetShare == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_tools;
      TextView bottomSheetTools = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTools == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast throws ClassCastException if bind
      // is given a root that is not a NestedScrollView.
      return new PdfReaderGenericBottomSheetBinding((NestedScrollView) rootView,
          bottomSheetBookmark, bottomSheetCrop, bottomSheetGoToFolder, bottomSheetGrid,
          bottomSheetList, bottomSheetMarkAsFavorite, bottomSheetPrint, bottomSheetReaderView,
          bottomSheetRemoveFavorite, bottomSheetSettings, bottomSheetShare, bottomSheetTools);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
