/*
 * Names the JVM class that holds these grid section identifier constants.
 */
@file:JvmName("ToolsLandingViewModelKt")

package com.android.ilovepdf.presentation.viewmodel.tools

const val FAVORITES_GRID_ID = "favorites_section"

const val ALL_GRID_ID = "all_grid_section"
