/*
 * Each variant scope exposes an sm and an md size scope, both built once per instance from this
 * scope's variant.
 */
package com.solsatro.androidbeatkit.components.buttons.basebutton

/**
 * Scope for a specific button variant.
 */
public abstract class BeatKitButtonVariantScope internal constructor(private val variant: BeatKitButtonVariant) {
    public val sm: BeatKitButtonSizeScope = object : BeatKitButtonSizeScope(variant, BeatKitButtonSize.Sm) {}
    public val md: BeatKitButtonSizeScope = object : BeatKitButtonSizeScope(variant, BeatKitButtonSize.Md) {}
}
