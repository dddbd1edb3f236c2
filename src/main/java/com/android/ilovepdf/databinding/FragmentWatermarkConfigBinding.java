/*
 * Binds the views of the fragment_watermark_config layout to typed fields. inflate builds the tree
 * and passes its root to bind, which looks up each view by ID in a fixed order. bind stops at the
 * first required view that is absent and throws with that view's resource name. Most entries are
 * included sub-layouts: bind finds each include's root as a plain View and hands it to that
 * include's own binding class, so callers reach nested views through fields such as includeColor.
 * Only the two guidelines are optional; every other lookup is required, and all results reach the
 * private constructor in one call.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.views.ToggleWithText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentWatermarkConfigBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind fills it by casting the view it is given to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * One of only two optional views, with startGuide: looked up without a check, so null when the
   * layout has no view with this ID.
   */
  @Nullable
  public final Guideline endGuide;

  /**
   * Each include field holds a binding over the include's root rather than the root view itself,
   * and its inner views are reached through that binding.
   */
  @NonNull
  public final IncludeItemWithColorPreviewBinding includeColor;

  /**
   * Five fields share IncludeSectionTitleBinding, each a separate instance over a different
   * included root.
   */
  @NonNull
  public final IncludeSectionTitleBinding includeCustomRangesTitle;

  /**
   * IncludeItemWithNavigationBinding backs five fields: font family, horizontal position, layer,
   * style and vertical position. The shared type says nothing about which row an instance covers,
   * because only the lookup ID in bind decides that.
   */
  @NonNull
  public final IncludeItemWithNavigationBinding includeFontFamily;

  /**
   * Six fields share IncludeItemWithoutNavigationBinding, covering from page, to page, size, text
   * and both position adjustments.
   */
  @NonNull
  public final IncludeItemWithoutNavigationBinding includeFromPage;

  @NonNull
  public final IncludeItemWithNavigationBinding includeHorizontalPosition;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeHorizontalPositionAdjustment;

  @NonNull
  public final IncludeItemWithImageBinding includeImage;

  @NonNull
  public final IncludeItemWithNavigationBinding includeLayer;

  @NonNull
  public final IncludeItemWithSwitchBinding includeMosaic;

  /**
   * Rotation and transparency share IncludeItemWithSliderBinding as two independent instances.
   */
  @NonNull
  public final IncludeItemWithSliderBinding includeRotation;

  @NonNull
  public final IncludeSectionTitleBinding includeSelectImageTitle;

  @NonNull
  public final IncludeSectionTitleBinding includeSettingsTitle;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeSize;

  @NonNull
  public final IncludeItemWithNavigationBinding includeStyle;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeText;

  @NonNull
  public final IncludeSectionTitleBinding includeTextAndFormatTitle;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeToPage;

  @NonNull
  public final IncludeItemWithSliderBinding includeTransparency;

  @NonNull
  public final IncludeItemWithNavigationBinding includeVerticalPosition;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeVerticalPositionAdjustment;

  @NonNull
  public final IncludeSectionTitleBinding includeWatermarkPositionTitle;

  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  /**
   * Separators are bound as plain View, so only View methods are available on them without a cast.
   */
  @NonNull
  public final View pageNumberSeparator;

  @NonNull
  public final View pageSettingsSeparator;

  /**
   * Optional like endGuide, and null when the layout lacks it.
   */
  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final View textAndFormatSeparator;

  /**
   * Typed as the app's ToggleWithText, so the lookup result is used directly as that class with no
   * cast at the call site.
   */
  @NonNull
  public final ToggleWithText toggle;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Required like the views above. Because the container checks come last, a layout missing one of
   * these and also an earlier view reports only the earlier one.
   */
  @NonNull
  public final ConstraintLayout watermarkImageContainer;

  @NonNull
  public final ConstraintLayout watermarkTextContainer;

  @NonNull
  public final FrameLayout watermarkTypeContainer;

  /**
   * Takes every field in declaration order. Several neighbouring parameters share a type, so
   * swapping two arguments of the same binding class still compiles but fills the wrong fields.
   * The call at the end of bind has to keep this exact order.
   */
  private FragmentWatermarkConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @Nullable Guideline endGuide,
      @NonNull IncludeItemWithColorPreviewBinding includeColor,
      @NonNull IncludeSectionTitleBinding includeCustomRangesTitle,
      @NonNull IncludeItemWithNavigationBinding includeFontFamily,
      @NonNull IncludeItemWithoutNavigationBinding includeFromPage,
      @NonNull IncludeItemWithNavigationBinding includeHorizontalPosition,
      @NonNull IncludeItemWithoutNavigationBinding includeHorizontalPositionAdjustment,
      @NonNull IncludeItemWithImageBinding includeImage,
      @NonNull IncludeItemWithNavigationBinding includeLayer,
      @NonNull IncludeItemWithSwitchBinding includeMosaic,
      @NonNull IncludeItemWithSliderBinding includeRotation,
      @NonNull IncludeSectionTitleBinding includeSelectImageTitle,
      @NonNull IncludeSectionTitleBinding includeSettingsTitle,
      @NonNull IncludeItemWithoutNavigationBinding includeSize,
      @NonNull IncludeItemWithNavigationBinding includeStyle,
      @NonNull IncludeItemWithoutNavigationBinding includeText,
      @NonNull IncludeSectionTitleBinding includeTextAndFormatTitle,
      @NonNull IncludeItemWithoutNavigationBinding includeToPage,
      @NonNull IncludeItemWithSliderBinding includeTransparency,
      @NonNull IncludeItemWithNavigationBinding includeVerticalPosition,
      @NonNull IncludeItemWithoutNavigationBinding includeVerticalPositionAdjustment,
      @NonNull IncludeSectionTitleBinding includeWatermarkPositionTitle,
      @NonNull IncludeConfigNextButtonBinding nextInclude, @NonNull View pageNumberSeparator,
      @NonNull View pageSettingsSeparator, @Nullable Guideline startGuide,
      @NonNull View textAndFormatSeparator, @NonNull ToggleWithText toggle,
      @NonNull MaterialToolbar topAppBar, @NonNull ConstraintLayout watermarkImageContainer,
      @NonNull ConstraintLayout watermarkTextContainer,
      @NonNull FrameLayout watermarkTypeContainer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.includeColor = includeColor;
    this.includeCustomRangesTitle = includeCustomRangesTitle;
    this.includeFontFamily = includeFontFamily;
    this.includeFromPage = includeFromPage;
    this.includeHorizontalPosition = includeHorizontalPosition;
    this.includeHorizontalPositionAdjustment = includeHorizontalPositionAdjustment;
    this.includeImage = includeImage;
    this.includeLayer = includeLayer;
    this.includeMosaic = includeMosaic;
    this.includeRotation = includeRotation;
    this.includeSelectImageTitle = includeSelectImageTitle;
    this.includeSettingsTitle = includeSettingsTitle;
    this.includeSize = includeSize;
    this.includeStyle = includeStyle;
    this.includeText = includeText;
    this.includeTextAndFormatTitle = includeTextAndFormatTitle;
    this.includeToPage = includeToPage;
    this.includeTransparency = includeTransparency;
    this.includeVerticalPosition = includeVerticalPosition;
    this.includeVerticalPositionAdjustment = includeVerticalPositionAdjustment;
    this.includeWatermarkPositionTitle = includeWatermarkPositionTitle;
    this.nextInclude = nextInclude;
    this.pageNumberSeparator = pageNumberSeparator;
    this.pageSettingsSeparator = pageSettingsSeparator;
    this.startGuide = startGuide;
    this.textAndFormatSeparator = textAndFormatSeparator;
    this.toggle = toggle;
    this.topAppBar = topAppBar;
    this.watermarkImageContainer = watermarkImageContainer;
    this.watermarkTextContainer = watermarkTextContainer;
    this.watermarkTypeContainer = watermarkTypeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatermarkConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatermarkConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater produce layout params for the root, while false keeps the
    // return value the layout's own root, which bind needs. Attaching, if asked, happens through
    // addView afterwards.
    View root = inflater.inflate(R.layout.fragment_watermark_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required lookup first stores its ID in id, so when a check fails the break leaves id
   * naming that view. For example, if appBar and includeColor are found but
   * includeCustomRangesTitle is not, the exception names that resource and no later view is
   * checked.
   */
  @NonNull
  public static FragmentWatermarkConfigBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Optional: the ID is passed directly, leaving id untouched, and a missing guideline gives
      // null instead of a break.
      Guideline endGuide = ViewBindings.findChildViewById(rootView, R.id.endGuide);

      id = R.id.includeColor;
      // Includes are found as plain View, and typing the included root is left to the include's
      // own binding class.
      View includeColor = ViewBindings.findChildViewById(rootView, id);
      if (includeColor == null) {
        break missingId;
      }
      // The include's binding is built only after the null check, so it is never built over a
      // missing root.
      IncludeItemWithColorPreviewBinding binding_includeColor = IncludeItemWithColorPreviewBinding.bind(includeColor);

      id = R.id.includeCustomRangesTitle;
      View includeCustomRangesTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeCustomRangesTitle == null) {
        break missingId;
      }
      IncludeSectionTitleBinding binding_includeCustomRangesTitle = IncludeSectionTitleBinding.bind(includeCustomRangesTitle);

      id = R.id.includeFontFamily;
      View includeFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (includeFontFamily == null) {
        break missingId;
      }
      // This uses the same binding class as four other includes; the ID stored just above is the
      // only thing tying this instance to the font family row.
      IncludeItemWithNavigationBinding binding_includeFontFamily = IncludeItemWithNavigationBinding.bind(includeFontFamily);

      id = R.id.includeFromPage;
      View includeFromPage = ViewBindings.findChildViewById(rootView, id);
      if (includeFromPage == null) {
        break missingId;
      }
      IncludeItemWithoutNavigationBinding binding_includeFromPage = IncludeItemWithoutNavigationBinding.bind(includeFromPage);

      id = R.id.includeHorizontalPosition;
      View includeHorizontalPosition = ViewBindings.findChildViewById(rootView, id);
      if (includeHorizontalPosition == null) {
        break missingId;
      }
      IncludeItemWithNavigationBinding binding_includeHorizontalPosition = IncludeItemWithNavigationBinding.bind(includeHorizontalPosition);

      id = R.id.includeHorizontalPositionAdjustment;
      View includeHorizontalPositionAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (includeHorizontalPositionAdjustment == null) {
        break missingId;
      }
      IncludeItemWithoutNavigationBinding binding_includeHorizontalPositionAdjustment = IncludeItemWithoutNavigationBinding.bind(includeHorizontalPositionAdjustment);

      id = R.id.includeImage;
      View includeImage = ViewBindings.findChildViewById(rootView, id);
      if (includeImage == null) {
        break missingId;
      }
      // The image include has a binding class of its own, used by no other field here.
      IncludeItemWithImageBinding binding_includeImage = IncludeItemWithImageBinding.bind(includeImage);

      id = R.id.includeLayer;
      View includeLayer = ViewBindings.findChildViewById(rootView, id);
      if (includeLayer == null) {
        break missingId;
      }
      IncludeItemWithNavigationBinding binding_includeLayer = IncludeItemWithNavigationBinding.bind(includeLayer);

      id = R.id.includeMosaic;
      View includeMosaic = ViewBindings.findChildViewById(rootView, id);
      if (includeMosaic == null) {
        break missingId;
      }
      // The mosaic include uses the switch binding class, which appears only once in this layout.
      IncludeItemWithSwitchBinding binding_includeMosaic = IncludeItemWithSwitchBinding.bind(includeMosaic);

      id = R.id.includeRotation;
      View includeRotation = ViewBindings.findChildViewById(rootView, id);
      if (includeRotation == null) {
        break missingId;
      }
      IncludeItemWithSliderBinding binding_includeRotation = IncludeItemWithSliderBinding.bind(includeRotation);

      id = R.id.includeSelectImageTitle;
      View includeSelectImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeSelectImageTitle == null) {
        break missingId;
      }
      IncludeSectionTitleBinding binding_includeSelectImageTitle = IncludeSectionTitleBinding.bind(includeSelectImageTitle);

      id = R.id.includeSettingsTitle;
      View includeSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeSettingsTitle == null) {
        break missingId;
      }
      IncludeSectionTitleBinding binding_includeSettingsTitle = IncludeSectionTitleBinding.bind(includeSettingsTitle);

      id = R.id.includeSize;
      View includeSize = ViewBindings.findChildViewById(rootView, id);
      if (includeSize == null) {
        break missingId;
      }
      IncludeItemWithoutNavigationBinding binding_includeSize = IncludeItemWithoutNavigationBinding.bind(includeSize);

      id = R.id.includeStyle;
      View includeStyle = ViewBindings.findChildViewById(rootView, id);
      if (includeStyle == null) {
        break missingId;
      }
      IncludeItemWithNavigationBinding binding_includeStyle = IncludeItemWithNavigationBinding.bind(includeStyle);

      id = R.id.includeText;
      View includeText = ViewBindings.findChildViewById(rootView, id);
      if (includeText == null) {
        break missingId;
      }
      IncludeItemWithoutNavigationBinding binding_includeText = IncludeItemWithoutNavigationBinding.bind(includeText);

      id = R.id.includeTextAndFormatTitle;
      View includeTextAndFormatTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTextAndFormatTitle == null) {
        break missingId;
      }
      IncludeSectionTitleBinding binding_includeTextAndFormatTitle = IncludeSectionTitleBinding.bind(includeTextAndFormatTitle);

      id = R.id.includeToPage;
      View includeToPage = ViewBindings.findChildViewById(rootView, id);
      if (includeToPage == null) {
        break missingId;
      }
      IncludeItemWithoutNavigationBinding binding_includeToPage = IncludeItemWithoutNavigationBinding.bind(includeToPage);

      id = R.id.includeTransparency;
      View includeTransparency = ViewBindings.findChildViewById(rootView, id);
      if (includeTransparency == null) {
        break missingId;
      }
      // Transparency gets its own IncludeItemWithSliderBinding instance, separate from the one
      // bound for rotation.
      IncludeItemWithSliderBinding binding_includeTransparency = IncludeItemWithSliderBinding.bind(includeTransparency);

      id = R.id.includeVerticalPosition;
      View includeVerticalPosition = ViewBindings.findChildViewById(rootView, id);
      if (includeVerticalPosition == null) {
        break missingId;
      }
      IncludeItemWithNavigationBinding binding_includeVerticalPosition = IncludeItemWithNavigationBinding.bind(includeVerticalPosition);

      id = R.id.includeVerticalPositionAdjustment;
      View includeVerticalPositionAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (includeVerticalPositionAdjustment == null) {
        break missingId;
      }
      // The vertical adjustment row reuses the same binding class as the horizontal one, bound to
      // its own included root.
      IncludeItemWithoutNavigationBinding binding_includeVerticalPositionAdjustment = IncludeItemWithoutNavigationBinding.bind(includeVerticalPositionAdjustment);

      id = R.id.includeWatermarkPositionTitle;
      View includeWatermarkPositionTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeWatermarkPositionTitle == null) {
        break missingId;
      }
      IncludeSectionTitleBinding binding_includeWatermarkPositionTitle = IncludeSectionTitleBinding.bind(includeWatermarkPositionTitle);

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      // The next-button include is required like the others, so a layout without it fails here
      // before any separator is checked.
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      // The separators have no binding class of their own and go to the constructor as plain
      // views.
      id = R.id.pageNumberSeparator;
      View pageNumberSeparator = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberSeparator == null) {
        break missingId;
      }

      id = R.id.pageSettingsSeparator;
      View pageSettingsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (pageSettingsSeparator == null) {
        break missingId;
      }

      // Second optional guideline, handled the same way as endGuide.
      Guideline startGuide = ViewBindings.findChildViewById(rootView, R.id.startGuide);

      // This lookup ties the snake_case ID text_and_format_separator to the camel-case field
      // textAndFormatSeparator. Renaming the ID in the layout requires changing it here.
      id = R.id.text_and_format_separator;
      View textAndFormatSeparator = ViewBindings.findChildViewById(rootView, id);
      if (textAndFormatSeparator == null) {
        break missingId;
      }

      id = R.id.toggle;
      // A view with this ID but of another class fails at this assignment with ClassCastException
      // rather than through the missing-ID path.
      ToggleWithText toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.watermarkImageContainer;
      ConstraintLayout watermarkImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (watermarkImageContainer == null) {
        break missingId;
      }

      id = R.id.watermarkTextContainer;
      ConstraintLayout watermarkTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (watermarkTextContainer == null) {
        break missingId;
      }

      // Last required check; only when it passes does bind reach the constructor call.
      id = R.id.watermarkTypeContainer;
      FrameLayout watermarkTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (watermarkTypeContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for a root that is not a ConstraintLayout. The
      // arguments follow the constructor's parameter order exactly.
      return new FragmentWatermarkConfigBinding((ConstraintLayout) rootView, appBar, endGuide,
          binding_includeColor, binding_includeCustomRangesTitle, binding_includeFontFamily,
          binding_includeFromPage, binding_includeHorizontalPosition,
          binding_includeHorizontalPositionAdjustment, binding_includeImage, binding_includeLayer,
          binding_includeMosaic, binding_includeRotation, binding_includeSelectImageTitle,
          binding_includeSettingsTitle, binding_includeSize, binding_includeStyle,
          binding_includeText, binding_includeTextAndFormatTitle, binding_includeToPage,
          binding_includeTransparency, binding_includeVerticalPosition,
          binding_includeVerticalPositionAdjustment, binding_includeWatermarkPositionTitle,
          binding_nextInclude, pageNumberSeparator, pageSettingsSeparator, startGuide,
          textAndFormatSeparator, toggle, topAppBar, watermarkImageContainer,
          watermarkTextContainer, watermarkTypeContainer);
    }
    // Reached only by a break out of missingId; getResourceName turns the stored numeric ID into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as NullPointerException, so code that handles a layout missing a view
    // has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
