/*
 * Binds the pdf_reader_settings_bottom_sheet layout, rooted at a NestedScrollView, to twenty-five
 * typed child references. inflate builds the tree, may add it to a parent, and then calls bind.
 * bind looks up each child by id, casts it to its declared class, and calls the private
 * constructor only when every child is present. The children mix plain layouts and TextViews with
 * a MaterialSwitch, library LocalizedTextView headers and the app's SettingsModePickerItem views,
 * so the layout must use exactly those classes under those ids. A missing id stops binding with a
 * NullPointerException that names it.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.utils.SettingsModePickerItem;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.pspdfkit.ui.LocalizedTextView;

public final class PdfReaderSettingsBottomSheetBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot, whose NestedScrollView return type spares callers a
   * cast from View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout bindingContainer;

  @NonNull
  public final LocalizedTextView bindingHeader;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Typed MaterialSwitch: the view under itemSwitch must be that class, or the typed assignment in
   * bind fails with ClassCastException instead of a missing-view error.
   */
  @NonNull
  public final MaterialSwitch itemSwitch;

  /**
   * SettingsModePickerItem is the app's own view class. The two page binding fields and the nine
   * pspdf-prefixed button fields use it, eleven in all.
   */
  @NonNull
  public final SettingsModePickerItem pageBindingLeft;

  @NonNull
  public final SettingsModePickerItem pageBindingRight;

  @NonNull
  public final LinearLayout pageLayoutContainer;

  @NonNull
  public final LocalizedTextView pageLayoutHeader;

  /**
   * Field names drop the double underscore and use camel case, so id pspdf__layout_auto_button
   * maps to pspdfLayoutAutoButton; search the layout by the id form.
   */
  @NonNull
  public final SettingsModePickerItem pspdfLayoutAutoButton;

  @NonNull
  public final SettingsModePickerItem pspdfLayoutDoubleButton;

  @NonNull
  public final SettingsModePickerItem pspdfLayoutSingleButton;

  @NonNull
  public final SettingsModePickerItem pspdfScrollHorizontalButton;

  @NonNull
  public final SettingsModePickerItem pspdfScrollVerticalButton;

  @NonNull
  public final SettingsModePickerItem pspdfThemeDefaultButton;

  @NonNull
  public final SettingsModePickerItem pspdfThemeNightButton;

  /**
   * Unlike its pspdf-prefixed neighbours, this field is a LinearLayout, not a picker item.
   */
  @NonNull
  public final LinearLayout pspdfTransitionContainer;

  @NonNull
  public final SettingsModePickerItem pspdfTransitionContinuousButton;

  @NonNull
  public final SettingsModePickerItem pspdfTransitionJumpButton;

  @NonNull
  public final LinearLayout scrollDirectionContainer;

  @NonNull
  public final LocalizedTextView scrollDirectionHeader;

  /**
   * container and switchContainer are separate ConstraintLayout children with different ids.
   */
  @NonNull
  public final ConstraintLayout switchContainer;

  @NonNull
  public final LinearLayout themeContainer;

  @NonNull
  public final LocalizedTextView themeHeader;

  /**
   * title is a plain TextView, unlike the five LocalizedTextView section headers.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final LocalizedTextView transitionHeader;

  /**
   * Private, so bind is the only way to create an instance; the parameter order matches the lookup
   * order in bind.
   */
  private PdfReaderSettingsBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout bindingContainer, @NonNull LocalizedTextView bindingHeader,
      @NonNull ConstraintLayout container, @NonNull MaterialSwitch itemSwitch,
      @NonNull SettingsModePickerItem pageBindingLeft,
      @NonNull SettingsModePickerItem pageBindingRight, @NonNull LinearLayout pageLayoutContainer,
      @NonNull LocalizedTextView pageLayoutHeader,
      @NonNull SettingsModePickerItem pspdfLayoutAutoButton,
      @NonNull SettingsModePickerItem pspdfLayoutDoubleButton,
      @NonNull SettingsModePickerItem pspdfLayoutSingleButton,
      @NonNull SettingsModePickerItem pspdfScrollHorizontalButton,
      @NonNull SettingsModePickerItem pspdfScrollVerticalButton,
      @NonNull SettingsModePickerItem pspdfThemeDefaultButton,
      @NonNull SettingsModePickerItem pspdfThemeNightButton,
      @NonNull LinearLayout pspdfTransitionContainer,
      @NonNull SettingsModePickerItem pspdfTransitionContinuousButton,
      @NonNull SettingsModePickerItem pspdfTransitionJumpButton,
      @NonNull LinearLayout scrollDirectionContainer,
      @NonNull LocalizedTextView scrollDirectionHeader,
      @NonNull ConstraintLayout switchContainer, @NonNull LinearLayout themeContainer,
      @NonNull LocalizedTextView themeHeader, @NonNull TextView title,
      @NonNull LocalizedTextView transitionHeader) {
    this.rootView = rootView;
    this.bindingContainer = bindingContainer;
    this.bindingHeader = bindingHeader;
    this.container = container;
    this.itemSwitch = itemSwitch;
    this.pageBindingLeft = pageBindingLeft;
    this.pageBindingRight = pageBindingRight;
    this.pageLayoutContainer = pageLayoutContainer;
    this.pageLayoutHeader = pageLayoutHeader;
    this.pspdfLayoutAutoButton = pspdfLayoutAutoButton;
    this.pspdfLayoutDoubleButton = pspdfLayoutDoubleButton;
    this.pspdfLayoutSingleButton = pspdfLayoutSingleButton;
    this.pspdfScrollHorizontalButton = pspdfScrollHorizontalButton;
    this.pspdfScrollVerticalButton = pspdfScrollVerticalButton;
    this.pspdfThemeDefaultButton = pspdfThemeDefaultButton;
    this.pspdfThemeNightButton = pspdfThemeNightButton;
    this.pspdfTransitionContainer = pspdfTransitionContainer;
    this.pspdfTransitionContinuousButton = pspdfTransitionContinuousButton;
    this.pspdfTransitionJumpButton = pspdfTransitionJumpButton;
    this.scrollDirectionContainer = scrollDirectionContainer;
    this.scrollDirectionHeader = scrollDirectionHeader;
    this.switchContainer = switchContainer;
    this.themeContainer = themeContainer;
    this.themeHeader = themeHeader;
    this.title = title;
    this.transitionHeader = transitionHeader;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfReaderSettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent, so the root is not attached and gets no layout
    // parameters derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfReaderSettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent only lets the inflater derive layout parameters,
    // and the returned root is the layout's own NestedScrollView, not the parent.
    View root = inflater.inflate(R.layout.pdf_reader_settings_bottom_sheet, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a failed lookup leaves the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static PdfReaderSettingsBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The label lets each failed lookup skip the return and go straight to the error path. id,
    // declared just above, survives the jump and holds the id that was not found.
    missingId: {
      id = R.id.binding_container;
      LinearLayout bindingContainer = ViewBindings.findChildViewById(rootView, id);
      if (bindingContainer == null) {
        break missingId;
      }

      id = R.id.binding_header;
      LocalizedTextView bindingHeader = ViewBindings.findChildViewById(rootView, id);
      if (bindingHeader == null) {
        break missingId;
      }

      // The id container is generic, but findChildViewById searches only below rootView, so a view
      // with this id outside the sheet is never picked up.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.itemSwitch;
      MaterialSwitch itemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemSwitch == null) {
        break missingId;
      }

      id = R.id.page_binding_left;
      SettingsModePickerItem pageBindingLeft = ViewBindings.findChildViewById(rootView, id);
      if (pageBindingLeft == null) {
        break missingId;
      }

      id = R.id.page_binding_right;
      SettingsModePickerItem pageBindingRight = ViewBindings.findChildViewById(rootView, id);
      if (pageBindingRight == null) {
        break missingId;
      }

      id = R.id.page_layout_container;
      LinearLayout pageLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageLayoutContainer == null) {
        break missingId;
      }

      id = R.id.page_layout_header;
      LocalizedTextView pageLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageLayoutHeader == null) {
        break missingId;
      }

      // Lookup order fixes which id is reported: if both pspdf__layout_double_button and
      // pspdf__theme_night_button are absent, the error names only pspdf__layout_double_button,
      // because the first null breaks out.
      id = R.id.pspdf__layout_auto_button;
      SettingsModePickerItem pspdfLayoutAutoButton = ViewBindings.findChildViewById(rootView, id);
      if (pspdfLayoutAutoButton == null) {
        break missingId;
      }

      id = R.id.pspdf__layout_double_button;
      SettingsModePickerItem pspdfLayoutDoubleButton = ViewBindings.findChildViewById(rootView, id);
      if (pspdfLayoutDoubleButton == null) {
        break missingId;
      }

      id = R.id.pspdf__layout_single_button;
      SettingsModePickerItem pspdfLayoutSingleButton = ViewBindings.findChildViewById(rootView, id);
      if (pspdfLayoutSingleButton == null) {
        break missingId;
      }

      id = R.id.pspdf__scroll_horizontal_button;
      SettingsModePickerItem pspdfScrollHorizontalButton = ViewBindings.findChildViewById(rootView, id);
      if (pspdfScrollHorizontalButton == null) {
        break missingId;
      }

      id = R.id.pspdf__scroll_vertical_button;
      SettingsModePickerItem pspdfScrollVerticalButton = ViewBindings.findChildViewById(rootView, id);
      if (pspdfScrollVerticalButton == null) {
        break missingId;
      }

      id = R.id.pspdf__theme_default_button;
      SettingsModePickerItem pspdfThemeDefaultButton = ViewBindings.findChildViewById(rootView, id);
      if (pspdfThemeDefaultButton == null) {
        break missingId;
      }

      id = R.id.pspdf__theme_night_button;
      SettingsModePickerItem pspdfThemeNightButton = ViewBindings.findChildViewById(rootView, id);
      if (pspdfThemeNightButton == null) {
        break missingId;
      }

      id = R.id.pspdf__transition_container;
      LinearLayout pspdfTransitionContainer = ViewBindings.findChildViewById(rootView, id);
      if (pspdfTransitionContainer == null) {
        break missingId;
      }

      id = R.id.pspdf__transition_continuous_button;
      SettingsModePickerItem pspdfTransitionContinuousButton = ViewBindings.findChildViewById(rootView, id);
      if (pspdfTransitionContinuousButton == null) {
        break missingId;
      }

      id = R.id.pspdf__transition_jump_button;
      SettingsModePickerItem pspdfTransitionJumpButton = ViewBindings.findChildViewById(rootView, id);
      if (pspdfTransitionJumpButton == null) {
        break missingId;
      }

      id = R.id.scroll_direction_container;
      LinearLayout scrollDirectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollDirectionContainer == null) {
        break missingId;
      }

      id = R.id.scroll_direction_header;
      LocalizedTextView scrollDirectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (scrollDirectionHeader == null) {
        break missingId;
      }

      id = R.id.switch_container;
      ConstraintLayout switchContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchContainer == null) {
        break missingId;
      }

      id = R.id.theme_container;
      LinearLayout themeContainer = ViewBindings.findChildViewById(rootView, id);
      if (themeContainer == null) {
        break missingId;
      }

      id = R.id.theme_header;
      LocalizedTextView themeHeader = ViewBindings.findChildViewById(rootView, id);
      if (themeHeader == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transition_header;
      LocalizedTextView transitionHeader = ViewBindings.findChildViewById(rootView, id);
      if (transitionHeader == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups return non-null. The root cast throws
      // ClassCastException when bind is given a view that is not a NestedScrollView.
      return new PdfReaderSettingsBottomSheetBinding((NestedScrollView) rootView, bindingContainer,
          bindingHeader, container, itemSwitch, pageBindingLeft, pageBindingRight,
          pageLayoutContainer, pageLayoutHeader, pspdfLayoutAutoButton, pspdfLayoutDoubleButton,
          pspdfLayoutSingleButton, pspdfScrollHorizontalButton, pspdfScrollVerticalButton,
          pspdfThemeDefaultButton, pspdfThemeNightButton, pspdfTransitionContainer,
          pspdfTransitionContinuousButton, pspdfTransitionJumpButton, scrollDirectionContainer,
          scrollDirectionHeader, switchContainer, themeContainer, themeHeader, title,
          transitionHeader);
    }
    // Turns the numeric id into its package:type/entry name. getResourceName itself throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the caller gets either every view or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
