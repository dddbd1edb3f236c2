/*
 * Binds the five text rows of the generic_file_bottom_sheet layout to typed fields under a
 * NestedScrollView root. inflate builds the view tree and passes its root to bind, which resolves
 * every row by ID. bind then hands the rows, with the cast root, to the private constructor. All
 * five lookups are required, so bind throws on the first one that is absent, naming its resource.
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

public final class GenericFileBottomSheetBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind fills it by casting the view it is given, so that
   * view must be a NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Field names are the camel-case form of the snake_case IDs bind looks up, such as
   * bottom_sheet_go_to_folder for this one.
   */
  @NonNull
  public final TextView bottomSheetGoToFolder;

  /**
   * Both favorite rows are always bound together, and bind sets no visibility on either.
   */
  @NonNull
  public final TextView bottomSheetMarkAsFavorite;

  @NonNull
  public final TextView bottomSheetRemoveFavorite;

  @NonNull
  public final TextView bottomSheetShare;

  @NonNull
  public final TextView bottomSheetTools;

  private GenericFileBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView bottomSheetGoToFolder, @NonNull TextView bottomSheetMarkAsFavorite,
      @NonNull TextView bottomSheetRemoveFavorite, @NonNull TextView bottomSheetShare,
      @NonNull TextView bottomSheetTools) {
    this.rootView = rootView;
    this.bottomSheetGoToFolder = bottomSheetGoToFolder;
    this.bottomSheetMarkAsFavorite = bottomSheetMarkAsFavorite;
    this.bottomSheetRemoveFavorite = bottomSheetRemoveFavorite;
    this.bottomSheetShare = bottomSheetShare;
    this.bottomSheetTools = bottomSheetTools;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericFileBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericFileBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root for bind, and attaching is done
    // by the addView below when asked.
    View root = inflater.inflate(R.layout.generic_file_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the rows in field order, with id holding the current ID. For example, if share is the
   * only absent row, the break leaves id as R.id.bottom_sheet_share and the exception names that
   * resource.
   */
  @NonNull
  public static GenericFileBottomSheetBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.bottom_sheet_go_to_folder;
      TextView bottomSheetGoToFolder = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetGoToFolder == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_mark_as_favorite;
      TextView bottomSheetMarkAsFavorite = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetMarkAsFavorite == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_remove_favorite;
      TextView bottomSheetRemoveFavorite = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetRemoveFavorite == null) {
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

      // The cast of the root throws ClassCastException if bind is handed a view of another class.
      return new GenericFileBottomSheetBinding((NestedScrollView) rootView, bottomSheetGoToFolder,
          bottomSheetMarkAsFavorite, bottomSheetRemoveFavorite, bottomSheetShare,
          bottomSheetTools);
    }
    // Reached only through a break; it converts the stored numeric ID into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
