/*
 * Supplies defaults for ink annotations: stroke color, a palette, opacity limits and stroke
 * thickness limits, with previews turned on. Every value is a constant or a lookup through kv
 * keyed by the INK tool. ShapeAnnotationDefaultsProvider extends this class and reuses its context
 * and its ranges.
 */
package com.pspdfkit.annotations.defaults;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.pspdfkit.framework.kv;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

import java.util.EnumSet;

/**
 * Default provider for {@link com.pspdfkit.annotations.AnnotationType#INK} annotations.
 */
public class InkAnnotationDefaultsProvider
    implements AnnotationDefaultsAlphaProvider, AnnotationDefaultsColorProvider, AnnotationDefaultsPreviewProvider, AnnotationDefaultsThicknessProvider {

  /** The context to get resources from. */
  protected final @NonNull Context context;

  /**
   * Constructs a new default provider.
   *
   * @param context The context to get resources from.
   */
  public InkAnnotationDefaultsProvider(@NonNull Context context) {
    this.context = context;
  }

  @Override
  public int getDefaultColor() {
    return kv.a(context, AnnotationTool.INK);
  }

  @Override
  public @NonNull @ColorInt int[] getAvailableColors() {
    return kv.b_3;
  }

  @Override
  public boolean forceDefaults() {
    return false;
  }

  @Override
  public @NonNull EnumSet<AnnotationProperty> getSupportedProperties() {
    // ANNOTATION_NOTE is listed as supported even though this class implements no provider
    // interface for notes.
    return EnumSet.of(AnnotationProperty.COLOR, AnnotationProperty.THICKNESS, AnnotationProperty.ANNOTATION_NOTE, AnnotationProperty.ANNOTATION_ALPHA);
  }

  @Override
  public float getMinAlpha() {
    return 0;
  }

  @Override
  public float getMaxAlpha() {
    return 1;
  }

  @Override
  public float getDefaultAlpha() {
    return 1;
  }

  @Override
  public float getMinThickness() {
    // Thickness ranges from 1 to 40 with a default of 10, the same values the free-text provider
    // uses; subclasses inherit them.
    return 1;
  }

  @Override
  public float getMaxThickness() {
    return 40;
  }

  @Override
  public float getDefaultThickness() {
    return 10;
  }

  @Override
  public boolean isPreviewEnabled() {
    return true;
  }

}
