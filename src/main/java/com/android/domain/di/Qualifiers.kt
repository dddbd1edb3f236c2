/*
 * Koin qualifiers that tell apart two bindings of one type.
 */
package com.android.domain.di

import org.koin.core.qualifier.named

val deprecated = named("old")
val new = named("new")
