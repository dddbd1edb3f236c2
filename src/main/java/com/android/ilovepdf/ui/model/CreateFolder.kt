/*
 * Singleton BasicActionItem pairing BeatKit's FolderPlus icon with the create-new-folder string
 * resource.
 */
package com.android.ilovepdf.ui.model

import com.android.ilovepdf.R
import com.solsatro.androidbeatkit.icons.BeatKitIcon

data object CreateFolder : BasicActionItem(
    iconRes = BeatKitIcon.FolderPlus.resId,
    textRes = R.string.create_new_folder
)
