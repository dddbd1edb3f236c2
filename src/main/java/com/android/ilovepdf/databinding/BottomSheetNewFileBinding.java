/*
 * Binds the bottom_sheet_new_file layout, a ConstraintLayout root with three TextViews for
 * creating a folder, creating a PDF and picking from the device. inflate builds the tree and calls
 * bind. bind looks up the three views by id in that order and returns a complete holder, or throws
 * naming the first view it could not find.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;

public final class BottomSheetNewFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomSheetCreateFolder;

  @NonNull
  public final TextView bottomSheetCreatePdf;

  @NonNull
  public final TextView fromDevice;

  /**
   * Private, so callers can only get an instance from bind, where the three arguments have already
   * been checked for null.
   */
  private BottomSheetNewFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomSheetCreateFolder, @NonNull TextView bottomSheetCreatePdf,
      @NonNull TextView fromDevice) {
    this.rootView = rootView;
    this.bottomSheetCreateFolder = bottomSheetCreateFolder;
    this.bottomSheetCreatePdf = bottomSheetCreatePdf;
    this.fromDevice = fromDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetNewFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNewFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always detaches. parent is used only for the root's layout params, and addView
    // below performs the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_new_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNewFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so breaking out leaves the failing id in place. If
    // only from_device is missing, the two create views resolve first and the message then names
    // from_device.
    missingId: {
      id = R.id.bottom_sheet_create_folder;
      TextView bottomSheetCreateFolder = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetCreateFolder == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_create_pdf;
      TextView bottomSheetCreatePdf = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetCreatePdf == null) {
        break missingId;
      }

      id = R.id.from_device;
      TextView fromDevice = ViewBindings.findChildViewById(rootView, id);
      if (fromDevice == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new BottomSheetNewFileBinding((ConstraintLayout) rootView, bottomSheetCreateFolder,
          bottomSheetCreatePdf, fromDevice);
    }
    // The leftover id is resolved into its resource name, so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
