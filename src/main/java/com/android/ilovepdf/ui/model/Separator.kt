/*
 * Stateless Listable marker; as a plain class, separate instances compare by identity, not value.
 */
package com.android.ilovepdf.ui.model

class Separator : Listable
