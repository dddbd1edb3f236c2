/*
 * Gathers the button variants as ready-made scopes. Each property is a single anonymous
 * BeatKitButtonVariantScope subclass fixed to one BeatKitButtonVariant, so callers pick a variant
 * by property name rather than by passing the enum.
 */
package com.solsatro.androidbeatkit.components.buttons.basebutton

object BeatKitButton {
  val primary = object : BeatKitButtonVariantScope(BeatKitButtonVariant.Primary) {}
  val magic = object : BeatKitButtonVariantScope(BeatKitButtonVariant.Magic) {}
  val premium = object : BeatKitButtonVariantScope(BeatKitButtonVariant.Premium) {}
  val neutral = object : BeatKitButtonVariantScope(BeatKitButtonVariant.Neutral) {}
  val textPrimary = object : BeatKitButtonVariantScope(BeatKitButtonVariant.TextPrimary) {}
  val textNeutral = object : BeatKitButtonVariantScope(BeatKitButtonVariant.TextNeutral) {}
  val secondary = object : BeatKitButtonVariantScope(BeatKitButtonVariant.Secondary) {}
}
