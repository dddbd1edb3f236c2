/*
 * Binds the storage-capacity dialog layout, whose root is a MaterialCardView, to typed fields. The
 * inflate methods build the view tree from R.layout.dialog_storage_capacity and pass its root to
 * bind. bind looks up each required child by ID in a fixed order and stops at the first one that
 * is missing, throwing an error that names it. Otherwise it builds the binding, and getRoot
 * returns the card for the caller to show.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.card.MaterialCardView;
import com.solsatro.circularchart.CircularChartView;

public final class DialogStorageCapacityBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which returns it typed as the card view.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final CircularChartView dynamicCircularChart;

  @NonNull
  public final ImageView imgCloudTypeIcon;

  @NonNull
  public final ImageView imgUserAvatar;

  @NonNull
  public final FrameLayout layChartContainer;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final TextView txtAvailableStorage;

  @NonNull
  public final TextView txtPercent;

  @NonNull
  public final TextView txtRemainingStorage;

  @NonNull
  public final TextView txtUsed;

  @NonNull
  public final TextView txtUserEmail;

  /**
   * Private, so every instance comes from bind, and only after all ten child views were found.
   */
  private DialogStorageCapacityBinding(@NonNull MaterialCardView rootView,
      @NonNull CircularChartView dynamicCircularChart, @NonNull ImageView imgCloudTypeIcon,
      @NonNull ImageView imgUserAvatar, @NonNull FrameLayout layChartContainer,
      @NonNull ProgressBar progressBarLoading, @NonNull TextView txtAvailableStorage,
      @NonNull TextView txtPercent, @NonNull TextView txtRemainingStorage,
      @NonNull TextView txtUsed, @NonNull TextView txtUserEmail) {
    this.rootView = rootView;
    this.dynamicCircularChart = dynamicCircularChart;
    this.imgCloudTypeIcon = imgCloudTypeIcon;
    this.imgUserAvatar = imgUserAvatar;
    this.layChartContainer = layChartContainer;
    this.progressBarLoading = progressBarLoading;
    this.txtAvailableStorage = txtAvailableStorage;
    this.txtPercent = txtPercent;
    this.txtRemainingStorage = txtRemainingStorage;
    this.txtUsed = txtUsed;
    this.txtUserEmail = txtUserEmail;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStorageCapacityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching gives a detached view, so the layout root gets no
    // parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStorageCapacityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is never passed as attach target here; the view is added by hand afterwards, so
    // the layout root itself is returned. attachToParent true needs a non-null parent or addView
    // fails.
    View root = inflater.inflate(R.layout.dialog_storage_capacity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStorageCapacityBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break the error path can name
    // exactly the view that was not found.
    int id;
    // Each break leaves this labeled block, skips the return and falls through to the exception
    // below.
    missingId: {
      id = R.id.dynamicCircularChart;
      CircularChartView dynamicCircularChart = ViewBindings.findChildViewById(rootView, id);
      if (dynamicCircularChart == null) {
        break missingId;
      }

      id = R.id.imgCloudTypeIcon;
      ImageView imgCloudTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCloudTypeIcon == null) {
        break missingId;
      }

      id = R.id.imgUserAvatar;
      ImageView imgUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgUserAvatar == null) {
        break missingId;
      }

      id = R.id.layChartContainer;
      FrameLayout layChartContainer = ViewBindings.findChildViewById(rootView, id);
      if (layChartContainer == null) {
        break missingId;
      }

      // The resource ID has an underscore; the field drops it as progressBarLoading.
      id = R.id.progressBar_loading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.txtAvailableStorage;
      TextView txtAvailableStorage = ViewBindings.findChildViewById(rootView, id);
      if (txtAvailableStorage == null) {
        break missingId;
      }

      id = R.id.txtPercent;
      TextView txtPercent = ViewBindings.findChildViewById(rootView, id);
      if (txtPercent == null) {
        break missingId;
      }

      id = R.id.txtRemainingStorage;
      TextView txtRemainingStorage = ViewBindings.findChildViewById(rootView, id);
      if (txtRemainingStorage == null) {
        break missingId;
      }

      id = R.id.txtUsed;
      TextView txtUsed = ViewBindings.findChildViewById(rootView, id);
      if (txtUsed == null) {
        break missingId;
      }

      id = R.id.txtUserEmail;
      TextView txtUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtUserEmail == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the layout root to be a
      // MaterialCardView.
      return new DialogStorageCapacityBinding((MaterialCardView) rootView, dynamicCircularChart,
          imgCloudTypeIcon, imgUserAvatar, layChartContainer, progressBarLoading,
          txtAvailableStorage, txtPercent, txtRemainingStorage, txtUsed, txtUserEmail);
    }
    // Turns the numeric ID into its full resource name. For example, a missing txtPercent yields a
    // message ending in that ID's name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
