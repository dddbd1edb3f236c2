/*
 * List item type implementing Listable that carries no data; as it is not a data class, equality
 * is by identity.
 */
package com.android.ilovepdf.ui.model

class Loading : Listable
