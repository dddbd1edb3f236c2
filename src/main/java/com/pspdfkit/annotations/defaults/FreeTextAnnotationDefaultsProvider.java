/*
 * Supplies the fixed defaults and choice lists that configure new free-text annotations: stroke
 * and fill colors, opacity, border thickness, text size, border style, line ends, font and whether
 * a preview is shown. Each getter answers one provider interface with a constant, a lookup through
 * kv or b.d(), or a list held in a field. The preset and line-end lists are built on first
 * request, cached, and handed out as unmodifiable views. The default border preset and default
 * line ends are chosen so that they also appear in those lists. No call order is needed.
 */
package com.pspdfkit.annotations.defaults;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.kv;
import com.pspdfkit.ui.fonts.Font;
import com.pspdfkit.ui.inspector.views.BorderStylePreset;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Default provider for {@link com.pspdfkit.annotations.AnnotationType#FREETEXT} annotations.
 */
public class FreeTextAnnotationDefaultsProvider
    implements AnnotationDefaultsAlphaProvider,
               AnnotationDefaultsBorderStyleProvider,
               AnnotationDefaultsColorProvider,
               AnnotationDefaultsFillColorProvider,
               AnnotationDefaultsFontProvider,
               AnnotationDefaultsLineEndTypeProvider,
               AnnotationDefaultsPreviewProvider,
               AnnotationDefaultsTextSizeProvider,
               AnnotationDefaultsThicknessProvider {

  /** The context to get resources from. */
  private final @NonNull Context context;

  /** The list of available border style presets. */
  private @Nullable List<BorderStylePreset> borderStylePresets;

  /** The default line ends. */
  private @NonNull Pair<LineEndType, LineEndType> defaultLineEnds = new Pair<>(LineEndType.NONE, LineEndType.NONE);

  /** The list of available line end types. */
  private @Nullable ArrayList<LineEndType> lineEndTypes;

  /**
   * Border style NONE by default; this same instance is also the first entry of the preset list,
   * so the default is found in that list by identity.
   */
  private @NonNull BorderStylePreset defaultBorderStylePreset = new BorderStylePreset(BorderStyle.NONE);

  /**
   * Creates a new instance of the provider.
   *
   * @param context The context to get resources from.
   */
  public FreeTextAnnotationDefaultsProvider(@NonNull Context context) {
    this.context = context;
  }

  @Override
  public int getDefaultColor() {
    // The default stroke color is looked up per tool with the context, so it can differ from other
    // tools that share the same palette array.
    return kv.a(context, AnnotationTool.FREETEXT);
  }

  @Override
  @NonNull
  @ColorInt
  public int[] getAvailableColors() {
    return kv.b_3;
  }

  @Override
  public boolean forceDefaults() {
    return false;
  }

  /**
   * EnumSet.of builds a new set on every call, so a caller that changes the returned set does not
   * affect later calls.
   */
  @Override
  @NonNull
  public EnumSet<AnnotationProperty> getSupportedProperties() {
    return EnumSet.of(AnnotationProperty.COLOR, AnnotationProperty.FILL_COLOR, AnnotationProperty.TEXT_SIZE,
        AnnotationProperty.ANNOTATION_ALPHA, AnnotationProperty.THICKNESS, AnnotationProperty.BORDER_STYLE,
        AnnotationProperty.LINE_ENDS, AnnotationProperty.FONT);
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

  /**
   * Border thickness ranges from 1 to 40, with 10 as the default; the default must stay inside
   * this range.
   */
  @Override
  public float getMinThickness() {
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

  /**
   * Text size ranges from 10 to 60, with 16 as the default, which lies inside that range.
   */
  @Override
  public float getMinTextSize() {
    return 10;
  }

  @Override
  public float getMaxTextSize() {
    return 60;
  }

  @Override
  public float getDefaultTextSize() {
    return 16;
  }

  @Override
  public int getDefaultFillColor() {
    // The fill color default is looked up by tool alone, with no context, unlike the stroke color
    // default.
    return kv.b(AnnotationTool.FREETEXT);
  }

  @Override
  @NonNull
  @ColorInt
  public int[] getAvailableFillColors() {
    return kv.c;
  }

  @NonNull
  @Override
  public BorderStylePreset getDefaultBorderStylePreset() {
    return defaultBorderStylePreset;
  }

  @NonNull
  @Override
  public List<BorderStylePreset> getBorderStylePresets() {
    // Built only on the first call and then reused: six presets, namely the default NONE, SOLID
    // and four DASHED dash patterns, in the order the picker lists them.
    if (borderStylePresets == null) {
      borderStylePresets = new ArrayList<>(5);
      borderStylePresets.add(defaultBorderStylePreset);
      borderStylePresets.add(new BorderStylePreset(BorderStyle.SOLID));
      borderStylePresets.add(new BorderStylePreset(BorderStyle.DASHED, Arrays.asList(1, 1)));
      borderStylePresets.add(new BorderStylePreset(BorderStyle.DASHED, Arrays.asList(1, 3)));
      borderStylePresets.add(new BorderStylePreset(BorderStyle.DASHED, Arrays.asList(3, 3)));
      borderStylePresets.add(new BorderStylePreset(BorderStyle.DASHED, Arrays.asList(6, 6)));
    }

    // Each call wraps the cached list in a new read-only view, so callers cannot add or remove
    // presets, but every view reflects the same underlying list.
    return Collections.unmodifiableList(borderStylePresets);
  }

  @Override
  @NonNull
  public Pair<LineEndType, LineEndType> getDefaultLineEnds() {
    // NONE at both the start and the end, which is the first entry of the available line-end
    // types.
    return defaultLineEnds;
  }

  @NonNull
  @Override
  public List<LineEndType> getAvailableLineEndTypes() {
    // Built once on first use; ten line-end types starting with NONE, so the default pair is
    // always present in the list.
    if (lineEndTypes == null) {
      lineEndTypes = new ArrayList<>(10);
      lineEndTypes.add(LineEndType.NONE);
      lineEndTypes.add(LineEndType.SQUARE);
      lineEndTypes.add(LineEndType.CIRCLE);
      lineEndTypes.add(LineEndType.DIAMOND);
      lineEndTypes.add(LineEndType.OPEN_ARROW);
      lineEndTypes.add(LineEndType.CLOSED_ARROW);
      lineEndTypes.add(LineEndType.BUTT);
      lineEndTypes.add(LineEndType.REVERSE_OPEN_ARROW);
      lineEndTypes.add(LineEndType.REVERSE_CLOSED_ARROW);
      lineEndTypes.add(LineEndType.SLASH);
    }
    return Collections.unmodifiableList(lineEndTypes);
  }

  @NonNull
  @Override
  public Font getDefaultFont() {
    // Prefer Roboto, otherwise fall back to the first available font.
    Font defaultFont = b.d().getFontByName("Roboto");
    // The font is looked up by name first; when that lookup returns null, the first available font
    // is used. An empty font list makes get(0) throw IndexOutOfBoundsException.
    if (defaultFont != null) {
      return defaultFont;
    }
    return b.d().getAvailableFonts().get(0);
  }

  @Override
  public List<Font> getAvailableFonts() {
    // Unlike the preset and line-end lists, this list is returned as given and is not wrapped in a
    // read-only view.
    return b.d().getAvailableFonts();
  }

  @Override
  public boolean isPreviewEnabled() {
    return true;
  }

}
