/*
 * Gives typed access to the fourteen required views of the tool_task_process_in_app_notification
 * layout, rooted at a ConstraintLayout. Both inflate overloads build the tree and pass it to bind.
 * bind looks up each view by id in a fixed order and, at the first one it cannot find, throws with
 * that id's resource name. A successful bind returns one immutable instance whose fields all point
 * into the same inflated tree, so changes made through any field show up under that root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.views.StepsView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ToolTaskProcessInAppNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Lottie's LottieAnimationView, so animation playback goes through that library's
   * methods rather than plain ImageView ones.
   */
  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ImageView closePremiumInfo;

  @NonNull
  public final TextView completedMessage;

  /**
   * Found by lookup, not taken from the root: a MaterialCardView inside the ConstraintLayout root,
   * so container and getRoot return different views.
   */
  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final ConstraintLayout finishedTaskInfoContainer;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView freeTaskInfo;

  /**
   * hideButton and okButton are typed TextView, so click handling on them uses View listeners
   * rather than any Button API.
   */
  @NonNull
  public final TextView hideButton;

  @NonNull
  public final TextView okButton;

  /**
   * Material's LinearProgressIndicator; its range and mode come from that component and the layout
   * XML, not from this class.
   */
  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final ConstraintLayout progressContainer;

  /**
   * The generic lookup casts to StepsView on assignment, so a view of another class under this id
   * throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final StepsView stepsView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView upgradeToPremium;

  /**
   * Private, so instances come only from bind, which passes only views it has confirmed are
   * non-null.
   */
  private ToolTaskProcessInAppNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull ImageView closePremiumInfo,
      @NonNull TextView completedMessage, @NonNull MaterialCardView container,
      @NonNull ConstraintLayout finishedTaskInfoContainer, @NonNull FrameLayout frame,
      @NonNull TextView freeTaskInfo, @NonNull TextView hideButton, @NonNull TextView okButton,
      @NonNull LinearProgressIndicator progress, @NonNull ConstraintLayout progressContainer,
      @NonNull StepsView stepsView, @NonNull TextView title, @NonNull TextView upgradeToPremium) {
    this.rootView = rootView;
    this.animation = animation;
    this.closePremiumInfo = closePremiumInfo;
    this.completedMessage = completedMessage;
    this.container = container;
    this.finishedTaskInfoContainer = finishedTaskInfoContainer;
    this.frame = frame;
    this.freeTaskInfo = freeTaskInfo;
    this.hideButton = hideButton;
    this.okButton = okButton;
    this.progress = progress;
    this.progressContainer = progressContainer;
    this.stepsView = stepsView;
    this.title = title;
    this.upgradeToPremium = upgradeToPremium;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolTaskProcessInAppNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. Inflating without attaching and adding
   * the view afterwards keeps the returned binding rooted at the layout, not at the parent.
   */
  @NonNull
  public static ToolTaskProcessInAppNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_task_process_in_app_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs fourteen lookups. A view that exists but has the wrong class throws ClassCastException on
   * assignment instead of the missing-view NullPointerException.
   */
  @NonNull
  public static ToolTaskProcessInAppNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookup order decides which id is reported. If both closePremiumInfo and title are absent,
    // the break after closePremiumInfo fires first, so only closePremiumInfo appears in the
    // message.
    missingId: {
      id = R.id.animation;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.closePremiumInfo;
      ImageView closePremiumInfo = ViewBindings.findChildViewById(rootView, id);
      if (closePremiumInfo == null) {
        break missingId;
      }

      id = R.id.completedMessage;
      TextView completedMessage = ViewBindings.findChildViewById(rootView, id);
      if (completedMessage == null) {
        break missingId;
      }

      id = R.id.container;
      MaterialCardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.finishedTaskInfoContainer;
      ConstraintLayout finishedTaskInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (finishedTaskInfoContainer == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.freeTaskInfo;
      TextView freeTaskInfo = ViewBindings.findChildViewById(rootView, id);
      if (freeTaskInfo == null) {
        break missingId;
      }

      id = R.id.hideButton;
      TextView hideButton = ViewBindings.findChildViewById(rootView, id);
      if (hideButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      ConstraintLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.stepsView;
      StepsView stepsView = ViewBindings.findChildViewById(rootView, id);
      if (stepsView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upgradeToPremium;
      TextView upgradeToPremium = ViewBindings.findChildViewById(rootView, id);
      if (upgradeToPremium == null) {
        break missingId;
      }

      // The root cast comes last, after all lookups, so missing children are reported before a
      // wrong root type.
      return new ToolTaskProcessInAppNotificationBinding((ConstraintLayout) rootView, animation,
          closePremiumInfo, completedMessage, container, finishedTaskInfoContainer, frame,
          freeTaskInfo, hideButton, okButton, progress, progressContainer, stepsView, title,
          upgradeToPremium);
    }
    // id still holds the failing lookup's value here; getResourceName turns it into a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
