/*
 * Binds the tool execution screen layout, R.layout.fragment_tool_execution, to twenty-two typed
 * view fields plus its root. bind resolves each view by id in a fixed order and stops at the first
 * absent one. It then throws an exception that carries that resource's name; otherwise it hands
 * all the views to the private constructor. Both guidelines here are required, so every field of a
 * returned instance is non-null. inflate builds the tree and always ends in bind, so both entry
 * points apply the same checks.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.views.StepsView;
import com.google.android.material.card.MaterialCardView;

/**
 * Keeps only references resolved during bind. It sets no state on the views, so text, visibility
 * and animations are left as the layout declares them.
 */
public final class FragmentToolExecutionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field names EndGuide and StartGuide keep the capitalisation of their R.id entries. Unlike
   * topGuide and bottomGuide, they start with a capital letter.
   */
  @NonNull
  public final Guideline EndGuide;

  @NonNull
  public final Guideline StartGuide;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final Guideline bottomGuide;

  /**
   * A ConstraintLayout found below the root and distinct from rootView. mainContainer is another
   * such container, with its own id.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  /**
   * buttonProgress and progress are separate ProgressBar views with separate ids.
   */
  @NonNull
  public final ProgressBar buttonProgress;

  /**
   * checkView, confetti and rocketView are LottieAnimationView fields looked up like any other
   * view. bind neither configures nor starts them.
   */
  @NonNull
  public final LottieAnimationView checkView;

  @NonNull
  public final LottieAnimationView confetti;

  @NonNull
  public final TextView createButtonText;

  @NonNull
  public final TextView freeTasksInfo;

  @NonNull
  public final MaterialCardView goToFile;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final TextView percent;

  @NonNull
  public final TextView poweredBy;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LottieAnimationView rocketView;

  @NonNull
  public final TextView statusText;

  /**
   * The lookup result is assigned to the StepsView type, so a view of another class under this id
   * fails with ClassCastException at this assignment in bind. The same holds for every typed
   * lookup here.
   */
  @NonNull
  public final StepsView stepsView;

  @NonNull
  public final MaterialCardView subscribeButton;

  @NonNull
  public final TextView subscribeText;

  @NonNull
  public final Guideline topGuide;

  @NonNull
  public final TextView upgradeToPremium;

  /**
   * Private: its only caller is bind, after all twenty-two lookups have succeeded, so no argument
   * is null.
   */
  private FragmentToolExecutionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline EndGuide, @NonNull Guideline StartGuide, @NonNull ImageView arrow,
      @NonNull Guideline bottomGuide, @NonNull ConstraintLayout bottomSheet,
      @NonNull ProgressBar buttonProgress, @NonNull LottieAnimationView checkView,
      @NonNull LottieAnimationView confetti, @NonNull TextView createButtonText,
      @NonNull TextView freeTasksInfo, @NonNull MaterialCardView goToFile,
      @NonNull ConstraintLayout mainContainer, @NonNull TextView percent,
      @NonNull TextView poweredBy, @NonNull ProgressBar progress,
      @NonNull LottieAnimationView rocketView, @NonNull TextView statusText,
      @NonNull StepsView stepsView, @NonNull MaterialCardView subscribeButton,
      @NonNull TextView subscribeText, @NonNull Guideline topGuide,
      @NonNull TextView upgradeToPremium) {
    this.rootView = rootView;
    this.EndGuide = EndGuide;
    this.StartGuide = StartGuide;
    this.arrow = arrow;
    this.bottomGuide = bottomGuide;
    this.bottomSheet = bottomSheet;
    this.buttonProgress = buttonProgress;
    this.checkView = checkView;
    this.confetti = confetti;
    this.createButtonText = createButtonText;
    this.freeTasksInfo = freeTasksInfo;
    this.goToFile = goToFile;
    this.mainContainer = mainContainer;
    this.percent = percent;
    this.poweredBy = poweredBy;
    this.progress = progress;
    this.rocketView = rocketView;
    this.statusText = statusText;
    this.stepsView = stepsView;
    this.subscribeButton = subscribeButton;
    this.subscribeText = subscribeText;
    this.topGuide = topGuide;
    this.upgradeToPremium = upgradeToPremium;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolExecutionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolExecutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it shape layout params without attaching.
    // Attaching happens only through the addView call below when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tool_execution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the same root whether or not it was attached, so the lookups are identical
    // either way.
    return bind(root);
  }

  @NonNull
  public static FragmentToolExecutionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Worked case: if EndGuide and StartGuide are found but arrow is not, id is R.id.arrow at the
    // break. No binding is built, and the remaining nineteen lookups are skipped.
    missingId: {
      id = R.id.EndGuide;
      Guideline EndGuide = ViewBindings.findChildViewById(rootView, id);
      if (EndGuide == null) {
        break missingId;
      }

      id = R.id.StartGuide;
      Guideline StartGuide = ViewBindings.findChildViewById(rootView, id);
      if (StartGuide == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.bottomGuide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.buttonProgress;
      ProgressBar buttonProgress = ViewBindings.findChildViewById(rootView, id);
      if (buttonProgress == null) {
        break missingId;
      }

      id = R.id.checkView;
      LottieAnimationView checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.confetti;
      LottieAnimationView confetti = ViewBindings.findChildViewById(rootView, id);
      if (confetti == null) {
        break missingId;
      }

      id = R.id.createButtonText;
      TextView createButtonText = ViewBindings.findChildViewById(rootView, id);
      if (createButtonText == null) {
        break missingId;
      }

      // The resource id free_tasks_info differs from the field freeTasksInfo, and
      // upgrade_to_premium differs from upgradeToPremium below. Search the layout by id, not by
      // field name.
      id = R.id.free_tasks_info;
      TextView freeTasksInfo = ViewBindings.findChildViewById(rootView, id);
      if (freeTasksInfo == null) {
        break missingId;
      }

      id = R.id.goToFile;
      MaterialCardView goToFile = ViewBindings.findChildViewById(rootView, id);
      if (goToFile == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.percent;
      TextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.poweredBy;
      TextView poweredBy = ViewBindings.findChildViewById(rootView, id);
      if (poweredBy == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rocketView;
      LottieAnimationView rocketView = ViewBindings.findChildViewById(rootView, id);
      if (rocketView == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.stepsView;
      StepsView stepsView = ViewBindings.findChildViewById(rootView, id);
      if (stepsView == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      MaterialCardView subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.subscribeText;
      TextView subscribeText = ViewBindings.findChildViewById(rootView, id);
      if (subscribeText == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      id = R.id.upgrade_to_premium;
      TextView upgradeToPremium = ViewBindings.findChildViewById(rootView, id);
      if (upgradeToPremium == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Arguments follow the
      // constructor's parameter order, which matches the order of the lookups.
      return new FragmentToolExecutionBinding((ConstraintLayout) rootView, EndGuide, StartGuide,
          arrow, bottomGuide, bottomSheet, buttonProgress, checkView, confetti, createButtonText,
          freeTasksInfo, goToFile, mainContainer, percent, poweredBy, progress, rocketView,
          statusText, stepsView, subscribeButton, subscribeText, topGuide, upgradeToPremium);
    }
    // id holds the first required id whose lookup returned null. getResourceName turns it into the
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout and this binding disagree on a view; it is
    // raised before any instance is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
