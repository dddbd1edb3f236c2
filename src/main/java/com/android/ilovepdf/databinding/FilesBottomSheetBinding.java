/*
 * Binds a bottom-sheet layout whose root is a NestedScrollView. It holds a header (title, divider,
 * and an icon area with document and image icons) and fifteen TextView action rows: favourite add
 * and remove, colour, copy, move, delete, download, duplicate, folder from selection, bin, rename,
 * share, tools, cloud upload and zip. Both inflate overloads delegate to bind. bind resolves every
 * child by id in declaration order before calling the private constructor, so an instance exists
 * only when all twenty-two children are present. The first id that fails to resolve is reported by
 * resource name in a NullPointerException.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class FilesBottomSheetBinding implements ViewBinding {
  /**
   * Scrolling root returned by getRoot; each public field is a descendant of it, none is the root
   * itself.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Add-favourite and remove-favourite rows are separate views; this binding only exposes them and
   * decides nothing about which one is shown.
   */
  @NonNull
  public final TextView bottomSheetAddFavorite;

  @NonNull
  public final TextView bottomSheetChangeColor;

  @NonNull
  public final TextView bottomSheetCopySelection;

  @NonNull
  public final TextView bottomSheetDelete;

  @NonNull
  public final TextView bottomSheetDownload;

  @NonNull
  public final TextView bottomSheetDuplicate;

  @NonNull
  public final TextView bottomSheetFolderWithSelection;

  @NonNull
  public final TextView bottomSheetMoveSelection;

  @NonNull
  public final TextView bottomSheetMoveToBin;

  @NonNull
  public final TextView bottomSheetRemoveFavorite;

  @NonNull
  public final TextView bottomSheetRenameFolder;

  @NonNull
  public final TextView bottomSheetShare;

  @NonNull
  public final TextView bottomSheetTools;

  @NonNull
  public final TextView bottomSheetUploadToCloud;

  @NonNull
  public final TextView bottomSheetZipSelection;

  /**
   * Declared as plain View, so any view type under the divider id satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView docIcon;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final FrameLayout icon;

  /**
   * A CardView here, so the view under image_container must be a CardView or a subclass such as
   * MaterialCardView.
   */
  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView title;

  /**
   * The parameter order matches the field order. The fifteen TextView action parameters share one
   * type, so a swap at the call site would compile and quietly bind the wrong rows.
   */
  private FilesBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView bottomSheetAddFavorite, @NonNull TextView bottomSheetChangeColor,
      @NonNull TextView bottomSheetCopySelection, @NonNull TextView bottomSheetDelete,
      @NonNull TextView bottomSheetDownload, @NonNull TextView bottomSheetDuplicate,
      @NonNull TextView bottomSheetFolderWithSelection, @NonNull TextView bottomSheetMoveSelection,
      @NonNull TextView bottomSheetMoveToBin, @NonNull TextView bottomSheetRemoveFavorite,
      @NonNull TextView bottomSheetRenameFolder, @NonNull TextView bottomSheetShare,
      @NonNull TextView bottomSheetTools, @NonNull TextView bottomSheetUploadToCloud,
      @NonNull TextView bottomSheetZipSelection, @NonNull View divider, @NonNull ImageView docIcon,
      @NonNull ConstraintLayout header, @NonNull FrameLayout icon,
      @NonNull CardView imageContainer, @NonNull ImageView imageIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomSheetAddFavorite = bottomSheetAddFavorite;
    this.bottomSheetChangeColor = bottomSheetChangeColor;
    this.bottomSheetCopySelection = bottomSheetCopySelection;
    this.bottomSheetDelete = bottomSheetDelete;
    this.bottomSheetDownload = bottomSheetDownload;
    this.bottomSheetDuplicate = bottomSheetDuplicate;
    this.bottomSheetFolderWithSelection = bottomSheetFolderWithSelection;
    this.bottomSheetMoveSelection = bottomSheetMoveSelection;
    this.bottomSheetMoveToBin = bottomSheetMoveToBin;
    this.bottomSheetRemoveFavorite = bottomSheetRemoveFavorite;
    this.bottomSheetRenameFolder = bottomSheetRenameFolder;
    this.bottomSheetShare = bottomSheetShare;
    this.bottomSheetTools = bottomSheetTools;
    this.bottomSheetUploadToCloud = bottomSheetUploadToCloud;
    this.bottomSheetZipSelection = bottomSheetZipSelection;
    this.divider = divider;
    this.docIcon = docIcon;
    this.header = header;
    this.icon = icon;
    this.imageContainer = imageContainer;
    this.imageIcon = imageIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilesBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached sheet view with no parent used to build its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilesBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true, the view is added
    // afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.files_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilesBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labeled block to the error path, skipping every later
    // lookup and the constructor.
    missingId: {
      // id is updated before every lookup, so after a break it holds the id that was not found.
      id = R.id.bottom_sheet_add_favorite;
      // findChildViewById searches the children of rootView and returns null when no descendant
      // carries the id.
      TextView bottomSheetAddFavorite = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetAddFavorite == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_change_color;
      TextView bottomSheetChangeColor = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetChangeColor == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_copy_selection;
      TextView bottomSheetCopySelection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetCopySelection == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_delete;
      TextView bottomSheetDelete = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDelete == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_download;
      TextView bottomSheetDownload = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDownload == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_duplicate;
      TextView bottomSheetDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDuplicate == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_folder_with_selection;
      TextView bottomSheetFolderWithSelection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetFolderWithSelection == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_move_selection;
      TextView bottomSheetMoveSelection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetMoveSelection == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_move_to_bin;
      TextView bottomSheetMoveToBin = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetMoveToBin == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_remove_favorite;
      TextView bottomSheetRemoveFavorite = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetRemoveFavorite == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_rename_folder;
      TextView bottomSheetRenameFolder = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetRenameFolder == null) {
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

      id = R.id.bottom_sheet_upload_to_cloud;
      TextView bottomSheetUploadToCloud = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetUploadToCloud == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_zip_selection;
      TextView bottomSheetZipSelection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetZipSelection == null) {
        break missingId;
      }

      // Header lookups follow the fifteen action rows, so a layout missing both an action row and
      // a header view reports the action row.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.doc_icon;
      ImageView docIcon = ViewBindings.findChildViewById(rootView, id);
      if (docIcon == null) {
        break missingId;
      }

      id = R.id.header;
      // The header must be a ConstraintLayout, or this assignment throws ClassCastException
      // instead of taking the missing-id path.
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      FrameLayout icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_container;
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Assumes the layout root is a NestedScrollView; a different root type throws
      // ClassCastException here, after all the lookups have succeeded.
      return new FilesBottomSheetBinding((NestedScrollView) rootView, bottomSheetAddFavorite,
          bottomSheetChangeColor, bottomSheetCopySelection, bottomSheetDelete, bottomSheetDownload,
          bottomSheetDuplicate, bottomSheetFolderWithSelection, bottomSheetMoveSelection,
          bottomSheetMoveToBin, bottomSheetRemoveFavorite, bottomSheetRenameFolder,
          bottomSheetShare, bottomSheetTools, bottomSheetUploadToCloud, bottomSheetZipSelection,
          divider, docIcon, header, icon, imageContainer, imageIcon, title);
    }
    // Example: if bottom_sheet_share resolves but bottom_sheet_tools does not, id equals
    // R.id.bottom_sheet_tools and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
