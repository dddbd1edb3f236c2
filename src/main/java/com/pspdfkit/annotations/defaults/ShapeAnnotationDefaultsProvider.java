/*
 * Extends the ink provider to supply defaults for shape annotations created by a given tool. It
 * inherits the stroke color, opacity and thickness ranges, the preview flag and the context. It
 * adds border-style presets and a fill color keyed by the stored tool. The default border is
 * SOLID, and the preset list holds SOLID and four dashed patterns but no NONE entry, unlike the
 * free-text list. The supported property set is overridden to add border style and fill color to
 * the inherited ones.
 */
package com.pspdfkit.annotations.defaults;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.framework.kv;
import com.pspdfkit.ui.inspector.views.BorderStylePreset;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class ShapeAnnotationDefaultsProvider extends InkAnnotationDefaultsProvider
    implements AnnotationDefaultsBorderStyleProvider, AnnotationDefaultsFillColorProvider {

  /** The annotation tool to create these annotations. */
  private final @NonNull AnnotationTool annotationTool;

  /** The list of available border style presets. */
  private @Nullable List<BorderStylePreset> borderStylePresets;

  /**
   * SOLID by default; this instance is added first to the preset list, so the default matches one
   * of the presets by identity.
   */
  private @NonNull BorderStylePreset defaultBorderStylePreset =
      new BorderStylePreset(BorderStyle.SOLID);

  public ShapeAnnotationDefaultsProvider(
      @NonNull Context context, @NonNull AnnotationTool annotationTool) {
    // The superclass constructor stores the context in the protected field before the tool is set.
    super(context);
    this.annotationTool = annotationTool;
  }

  public ShapeAnnotationDefaultsProvider(
      @NonNull Context context, @NonNull AnnotationType annotationType) {
    // An AnnotationType is converted to its tool, so both constructors store a tool.
    this(context, AnnotationTool.fromAnnotationType(annotationType));
  }

  @Override
  public @NonNull EnumSet<AnnotationProperty> getSupportedProperties() {
    // Overrides the ink set to add BORDER_STYLE and FILL_COLOR; a new EnumSet is built on each
    // call.
    return EnumSet.of(
        AnnotationProperty.COLOR,
        AnnotationProperty.THICKNESS,
        AnnotationProperty.BORDER_STYLE,
        AnnotationProperty.FILL_COLOR,
        AnnotationProperty.ANNOTATION_NOTE,
        AnnotationProperty.ANNOTATION_ALPHA);
  }

  @NonNull
  @Override
  public BorderStylePreset getDefaultBorderStylePreset() {
    return defaultBorderStylePreset;
  }

  @NonNull
  @Override
  public List<BorderStylePreset> getBorderStylePresets() {

    // Filled only on the first call: the SOLID default followed by four dashed patterns, five
    // entries in all, which matches the initial capacity.
    if (borderStylePresets == null) {
      borderStylePresets = new ArrayList<>(5);
      borderStylePresets.add(defaultBorderStylePreset);
      borderStylePresets.add(new BorderStylePreset(BorderStyle.DASHED, Arrays.asList(1, 1)));
      borderStylePresets.add(new BorderStylePreset(BorderStyle.DASHED, Arrays.asList(1, 3)));
      borderStylePresets.add(new BorderStylePreset(BorderStyle.DASHED, Arrays.asList(3, 3)));
      borderStylePresets.add(new BorderStylePreset(BorderStyle.DASHED, Arrays.asList(6, 6)));
    }

    // Callers get a read-only view of the cached list; they cannot change the presets it holds.
    return Collections.unmodifiableList(borderStylePresets);
  }

  @Override
  public int getDefaultFillColor() {
    // The fill default is keyed by the stored tool, so square, circle and other shape tools can
    // each have their own.
    return kv.b(annotationTool);
  }

  @Override
  public @NonNull @ColorInt int[] getAvailableFillColors() {
    return kv.c;
  }
}
