/*
 * Binds the fragment_page_numbers layout: an app bar and toolbar, three separator views, two
 * optional guidelines and many included sub-layouts, each exposed through its own binding object.
 * inflate creates the tree and passes it to bind. bind walks the ids in a fixed order, binds each
 * include as soon as its root is found, and builds the binding through the private constructor at
 * the end. A missing required view stops bind with a NullPointerException naming that id. The two
 * guidelines are the exception: they may be null in the result. Callers must null-check endGuide
 * and startGuide before use; every other field is guaranteed non-null.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentPageNumbersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * endGuide is nullable because bind looks it up without checking the result. A layout without
   * R.id.endGuide still binds, leaving this field null.
   */
  @Nullable
  public final Guideline endGuide;

  @NonNull
  public final IncludeItemWithColorPreviewBinding includeColor;

  @NonNull
  public final IncludeSimpleItemWithSwitchBinding includeCoverPage;

  @NonNull
  public final IncludeSectionTitleBinding includeCustomRangesTitle;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeFirstNumber;

  /**
   * Several fields share IncludeItemWithNavigationBinding: includeFontFamily,
   * includeHorizontalPosition, includePageMode, includeStyle, includeText and
   * includeVerticalPosition. Each is a separate instance bound to a different include root, so
   * their child views are distinct even though the types match.
   */
  @NonNull
  public final IncludeItemWithNavigationBinding includeFontFamily;

  /**
   * The fields typed IncludeItemWithoutNavigationBinding (from page, to page, first number, size
   * and the two position adjustments) are likewise independent instances of one include layout.
   */
  @NonNull
  public final IncludeItemWithoutNavigationBinding includeFromPage;

  @NonNull
  public final IncludeItemWithNavigationBinding includeHorizontalPosition;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeHorizontalPositionAdjustment;

  @NonNull
  public final IncludeItemWithNavigationBinding includePageMode;

  /**
   * The four IncludeSectionTitleBinding fields (page number, page settings, text and format,
   * custom ranges) each wrap their own copy of the section title include.
   */
  @NonNull
  public final IncludeSectionTitleBinding includePageNumberTitle;

  @NonNull
  public final IncludeSectionTitleBinding includePageSettingsTitle;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeSize;

  @NonNull
  public final IncludeItemWithNavigationBinding includeStyle;

  @NonNull
  public final IncludeItemWithNavigationBinding includeText;

  @NonNull
  public final IncludeSectionTitleBinding includeTextAndFormatTitle;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeToPage;

  @NonNull
  public final IncludeItemWithNavigationBinding includeVerticalPosition;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeVerticalPositionAdjustment;

  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  /**
   * The separators are plain Views, required like the includes, so a layout variant that drops one
   * cannot be bound.
   */
  @NonNull
  public final View pageNumberSeparator;

  @NonNull
  public final View pageSettingsSeparator;

  /**
   * Like endGuide, startGuide may be null when the layout lacks R.id.startGuide.
   */
  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final View textAndFormatSeparator;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * The constructor accepts null only for endGuide and startGuide. Every other argument has passed
   * a null check in bind before it reaches here.
   */
  private FragmentPageNumbersBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @Nullable Guideline endGuide,
      @NonNull IncludeItemWithColorPreviewBinding includeColor,
      @NonNull IncludeSimpleItemWithSwitchBinding includeCoverPage,
      @NonNull IncludeSectionTitleBinding includeCustomRangesTitle,
      @NonNull IncludeItemWithoutNavigationBinding includeFirstNumber,
      @NonNull IncludeItemWithNavigationBinding includeFontFamily,
      @NonNull IncludeItemWithoutNavigationBinding includeFromPage,
      @NonNull IncludeItemWithNavigationBinding includeHorizontalPosition,
      @NonNull IncludeItemWithoutNavigationBinding includeHorizontalPositionAdjustment,
      @NonNull IncludeItemWithNavigationBinding includePageMode,
      @NonNull IncludeSectionTitleBinding includePageNumberTitle,
      @NonNull IncludeSectionTitleBinding includePageSettingsTitle,
      @NonNull IncludeItemWithoutNavigationBinding includeSize,
      @NonNull IncludeItemWithNavigationBinding includeStyle,
      @NonNull IncludeItemWithNavigationBinding includeText,
      @NonNull IncludeSectionTitleBinding includeTextAndFormatTitle,
      @NonNull IncludeItemWithoutNavigationBinding includeToPage,
      @NonNull IncludeItemWithNavigationBinding includeVerticalPosition,
      @NonNull IncludeItemWithoutNavigationBinding includeVerticalPositionAdjustment,
      @NonNull IncludeConfigNextButtonBinding nextInclude, @NonNull View pageNumberSeparator,
      @NonNull View pageSettingsSeparator, @Nullable Guideline startGuide,
      @NonNull View textAndFormatSeparator, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.includeColor = includeColor;
    this.includeCoverPage = includeCoverPage;
    this.includeCustomRangesTitle = includeCustomRangesTitle;
    this.includeFirstNumber = includeFirstNumber;
    this.includeFontFamily = includeFontFamily;
    this.includeFromPage = includeFromPage;
    this.includeHorizontalPosition = includeHorizontalPosition;
    this.includeHorizontalPositionAdjustment = includeHorizontalPositionAdjustment;
    this.includePageMode = includePageMode;
    this.includePageNumberTitle = includePageNumberTitle;
    this.includePageSettingsTitle = includePageSettingsTitle;
    this.includeSize = includeSize;
    this.includeStyle = includeStyle;
    this.includeText = includeText;
    this.includeTextAndFormatTitle = includeTextAndFormatTitle;
    this.includeToPage = includeToPage;
    this.includeVerticalPosition = includeVerticalPosition;
    this.includeVerticalPositionAdjustment = includeVerticalPositionAdjustment;
    this.nextInclude = nextInclude;
    this.pageNumberSeparator = pageNumberSeparator;
    this.pageSettingsSeparator = pageSettingsSeparator;
    this.startGuide = startGuide;
    this.textAndFormatSeparator = textAndFormatSeparator;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageNumbersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root is inflated detached, and the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageNumbersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false regardless of attachToParent so the inflater returns the
    // layout root for bind. addView then attaches it when asked, which fails if parent is null.
    View root = inflater.inflate(R.layout.fragment_page_numbers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageNumbersBinding bind(@NonNull View rootView) {
    int id;
    // Inside this labeled block, each required lookup writes its id first and breaks on null. The
    // statement after the block can then name exactly which view was missing.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      Guideline endGuide = ViewBindings.findChildViewById(rootView, R.id.endGuide);

      id = R.id.includeColor;
      View includeColor = ViewBindings.findChildViewById(rootView, id);
      if (includeColor == null) {
        break missingId;
      }
      // The include's root is found first, and then its own binding class resolves the views
      // inside it. A missing inner view throws from that nested bind, not from this method.
      IncludeItemWithColorPreviewBinding binding_includeColor = IncludeItemWithColorPreviewBinding.bind(includeColor);

      id = R.id.includeCoverPage;
      View includeCoverPage = ViewBindings.findChildViewById(rootView, id);
      if (includeCoverPage == null) {
        break missingId;
      }
      // The cover page row uses the switch-item include, the only field here of that type.
      IncludeSimpleItemWithSwitchBinding binding_includeCoverPage = IncludeSimpleItemWithSwitchBinding.bind(includeCoverPage);

      id = R.id.includeCustomRangesTitle;
      View includeCustomRangesTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeCustomRangesTitle == null) {
        break missingId;
      }
      IncludeSectionTitleBinding binding_includeCustomRangesTitle = IncludeSectionTitleBinding.bind(includeCustomRangesTitle);

      id = R.id.includeFirstNumber;
      View includeFirstNumber = ViewBindings.findChildViewById(rootView, id);
      if (includeFirstNumber == null) {
        break missingId;
      }
      // The first number, from page and to page rows all use the same without-navigation include.
      // Each bind call gets a different root, so the three bindings do not share views.
      IncludeItemWithoutNavigationBinding binding_includeFirstNumber = IncludeItemWithoutNavigationBinding.bind(includeFirstNumber);

      id = R.id.includeFontFamily;
      View includeFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (includeFontFamily == null) {
        break missingId;
      }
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
      // The horizontal adjustment row is bound separately from includeHorizontalPosition, even
      // though the two are adjacent in the lookup order.
      IncludeItemWithoutNavigationBinding binding_includeHorizontalPositionAdjustment = IncludeItemWithoutNavigationBinding.bind(includeHorizontalPositionAdjustment);

      id = R.id.includePageMode;
      View includePageMode = ViewBindings.findChildViewById(rootView, id);
      if (includePageMode == null) {
        break missingId;
      }
      IncludeItemWithNavigationBinding binding_includePageMode = IncludeItemWithNavigationBinding.bind(includePageMode);

      id = R.id.includePageNumberTitle;
      View includePageNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (includePageNumberTitle == null) {
        break missingId;
      }
      IncludeSectionTitleBinding binding_includePageNumberTitle = IncludeSectionTitleBinding.bind(includePageNumberTitle);

      id = R.id.includePageSettingsTitle;
      View includePageSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (includePageSettingsTitle == null) {
        break missingId;
      }
      IncludeSectionTitleBinding binding_includePageSettingsTitle = IncludeSectionTitleBinding.bind(includePageSettingsTitle);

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
      IncludeItemWithNavigationBinding binding_includeText = IncludeItemWithNavigationBinding.bind(includeText);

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
      IncludeItemWithoutNavigationBinding binding_includeVerticalPositionAdjustment = IncludeItemWithoutNavigationBinding.bind(includeVerticalPositionAdjustment);

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      // This is the same next-button include type used by other screens, so its inner views are
      // reached through binding_nextInclude rather than by id from rootView.
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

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

      // Optional view: may be absent in some layout variants
      Guideline startGuide = ViewBindings.findChildViewById(rootView, R.id.startGuide);

      // The layout id is text_and_format_separator, with underscores, while the field is
      // textAndFormatSeparator.
      id = R.id.text_and_format_separator;
      View textAndFormatSeparator = ViewBindings.findChildViewById(rootView, id);
      if (textAndFormatSeparator == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here, so a root of any other type throws
      // ClassCastException after all the lookups have succeeded.
      return new FragmentPageNumbersBinding((ConstraintLayout) rootView, appBar, endGuide,
          binding_includeColor, binding_includeCoverPage, binding_includeCustomRangesTitle,
          binding_includeFirstNumber, binding_includeFontFamily, binding_includeFromPage,
          binding_includeHorizontalPosition, binding_includeHorizontalPositionAdjustment,
          binding_includePageMode, binding_includePageNumberTitle, binding_includePageSettingsTitle,
          binding_includeSize, binding_includeStyle, binding_includeText,
          binding_includeTextAndFormatTitle, binding_includeToPage, binding_includeVerticalPosition,
          binding_includeVerticalPositionAdjustment, binding_nextInclude, pageNumberSeparator,
          pageSettingsSeparator, startGuide, textAndFormatSeparator, topAppBar);
    }
    // This runs only after a break. For example, if includeFontFamily is absent, id equals
    // R.id.includeFontFamily. getResourceName then yields a name of the form
    // package:id/includeFontFamily, which is appended to the message of the thrown
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
