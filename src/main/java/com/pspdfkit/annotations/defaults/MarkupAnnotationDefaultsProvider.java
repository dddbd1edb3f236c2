/*
 * Supplies color and opacity defaults for markup annotations. One class serves several markup
 * kinds by storing the AnnotationTool and keying the default color lookup on it. An AnnotationType
 * can be passed instead; it is converted to a tool before being stored. Opacity runs from 0 to 1
 * and defaults to 1.
 */
package com.pspdfkit.annotations.defaults;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.kv;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

import java.util.EnumSet;

/**
 * Default provider for markup annotations created with the given annotation tool.
 */
public class MarkupAnnotationDefaultsProvider implements AnnotationDefaultsAlphaProvider, AnnotationDefaultsColorProvider {

  /** The annotation tool to create these annotations. */
  private final @NonNull AnnotationTool annotationTool;

  /** The context to get resources from. */
  private final @NonNull Context context;

  public MarkupAnnotationDefaultsProvider(@NonNull Context context, @NonNull AnnotationType annotationType) {
    // Converts the type to a tool and delegates, so both constructors leave the object in the same
    // state.
    this(context, AnnotationTool.fromAnnotationType(annotationType));
  }

  public MarkupAnnotationDefaultsProvider(@NonNull Context context, @NonNull AnnotationTool annotationTool) {
    this.context = context;
    this.annotationTool = annotationTool;
  }

  @Override
  public int getDefaultColor() {
    // Unlike the single-tool providers, the tool comes from the field, so highlight, underline and
    // other markup kinds each get their own default.
    return kv.a(context, annotationTool);
  }

  @Override
  public @NonNull @ColorInt int[] getAvailableColors() {
    // Markup uses its own palette array, kv.e, rather than the kv.b_3 array shared by ink, free
    // text and redaction.
    return kv.e;
  }

  @Override
  public boolean forceDefaults() {
    return false;
  }

  @Override
  public float getDefaultAlpha() {
    return 1;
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
  public @NonNull EnumSet<AnnotationProperty> getSupportedProperties() {
    // Only color, note and opacity are offered; there are no thickness or fill settings for
    // markup.
    return EnumSet.of(AnnotationProperty.COLOR, AnnotationProperty.ANNOTATION_NOTE, AnnotationProperty.ANNOTATION_ALPHA);
  }

}
