/*
 * Supplies defaults for redaction annotations. It covers the stroke, fill and outline colors, the
 * overlay text, whether that text repeats, and previews. The stroke and outline defaults come from
 * the same kv.a call for the REDACTION tool, so both start with the same color and share the
 * kv.b_3 palette. The fill default and palette follow the pattern of the free-text and shape
 * providers.
 */
package com.pspdfkit.annotations.defaults;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.pspdfkit.framework.ku;
import com.pspdfkit.framework.kv;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

import java.util.EnumSet;

public class RedactionAnnotationDefaultsProvider
    implements AnnotationDefaultsColorProvider,
               AnnotationDefaultsFillColorProvider,
               AnnotationDefaultsOutlineColorProvider,
               AnnotationDefaultsOverlayTextProvider,
               AnnotationDefaultsPreviewProvider,
               AnnotationDefaultsRepeatOverlayTextProvider {

  /** The context to get resources from. */
  private final @NonNull Context context;

  /**
   * Creates a new default provider, which can provide default values for the redaction annotation type.
   *
   * @param context The context to get resources from.
   */
  public RedactionAnnotationDefaultsProvider(@NonNull Context context) {
    // The context argument is passed to ku.b together with its parameter name before it is stored.
    ku.b(context, "context");
    this.context = context;
  }

  @Override
  public int getDefaultColor() {
    return kv.a(context, AnnotationTool.REDACTION);
  }

  @Override
  public boolean forceDefaults() {
    return false;
  }

  @NonNull
  @Override
  public EnumSet<AnnotationProperty> getSupportedProperties() {
    // ANNOTATION_NOTE is listed here, but no matching provider interface is implemented.
    return EnumSet.of(AnnotationProperty.COLOR,
                      AnnotationProperty.FILL_COLOR,
                      AnnotationProperty.OUTLINE_COLOR,
                      AnnotationProperty.REPEAT_OVERLAY_TEXT,
                      AnnotationProperty.OVERLAY_TEXT,
                      AnnotationProperty.ANNOTATION_NOTE);
  }

  @Override
  public @NonNull @ColorInt int[] getAvailableColors() {
    return kv.b_3;
  }

  @Override
  public int getDefaultFillColor() {
    return kv.b(AnnotationTool.REDACTION);
  }

  @Override
  public @NonNull @ColorInt int[] getAvailableFillColors() {
    return kv.c;
  }

  @Override
  public int getDefaultOutlineColor() {
    // This is the same call as getDefaultColor, so the outline and the stroke color always start
    // out equal.
    return kv.a(context, AnnotationTool.REDACTION);
  }

  @Override
  public @NonNull @ColorInt int[] getAvailableOutlineColors() {
    return kv.b_3;
  }

  @Override
  public @NonNull String getDefaultOverlayText() {
    // New redactions start with empty overlay text, and repeating the overlay text is off by
    // default.
    return "";
  }

  @Override
  public boolean getDefaultRepeatOverlayTextSetting() {
    return false;
  }

  @Override
  public boolean isPreviewEnabled() {
    return true;
  }

}
