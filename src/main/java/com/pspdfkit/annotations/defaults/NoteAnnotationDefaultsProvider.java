package com.pspdfkit.annotations.defaults;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.pspdfkit.framework.kv;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

import java.util.EnumSet;

/**
 * Default provider for note annotations, supplying a colour palette and note icon names.
 */
public class NoteAnnotationDefaultsProvider
    implements AnnotationDefaultsColorProvider, AnnotationDefaultsNoteIconProvider {

  /** The context to get resources from. */
  private final @NonNull Context context;

  /**
   * Constructs a new note annotation default provider, which can provide default values for the NOTE annotation type.
   *
   * @param context The context to get resources from.
   */
  public NoteAnnotationDefaultsProvider(@NonNull Context context) {
    this.context = context;
  }

  @Override
  public int getDefaultColor() {
    return kv.a(context, AnnotationTool.NOTE);
  }

  @Override
  public @NonNull @ColorInt int[] getAvailableColors() {
    return kv.d;
  }

  @Override
  public boolean forceDefaults() {
    return false;
  }

  @Override
  public @NonNull EnumSet<AnnotationProperty> getSupportedProperties() {
    // Only colour and icon are configurable. Alpha and note text are not offered.
    return EnumSet.of(AnnotationProperty.COLOR, AnnotationProperty.NOTE_ICON);
  }

  @Override
  public @NonNull String[] getAvailableIconNames() {
    return kv.g;
  }

  @Override
  public @NonNull String getDefaultIconName() {
    // This fixed default is returned regardless of the contents of kv.g.
    return "Note";
  }

}
