/*
 * Sidebar destinations, each carrying icon and label resources, a numeric id and two mutable
 * flags.
 */
package com.android.ilovepdf.ui.model

import com.android.ilovepdf.R

enum class SideBarItemModel(
    val icon: Int,
    val text: Int,
    val id: Int,
    var selected: Boolean? = false,
    var newFeature: Boolean? = false,
) {

    /**
     * Ids don't follow declaration order: HOME is declared first but has id 5.
     */
    HOME(R.drawable.ic_home, R.string.bottom_nav_home, 5),
    FILES(R.drawable.ic_new_home_files, R.string.bottom_nav_files, 1),
    TOOLS(R.drawable.ic_new_home_tools, R.string.bottom_nav_tools, 2),
    SCANNER(R.drawable.ic_new_home_scanner, R.string.bottom_nav_scanner, 3),
    SETTINGS(R.drawable.ic_new_home_settings, R.string.bottom_nav_settings, 4),
}
