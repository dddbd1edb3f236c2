/*
 * Marker interface with no members, so unrelated item types can share one list.
 */
package com.android.ilovepdf.ui.model

interface Listable
