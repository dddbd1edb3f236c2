/*
 * Declares what the tools screen observes: a sectioned list stream, a flat grid stream and a top
 * banner stream, plus two calls that load or repost one layout.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.SectionTitle

import kotlin.Pair

abstract class ToolsViewModel : ViewModel() {

    abstract val listItems: LiveData<List<Pair<SectionTitle, List<Listable>>>>
    abstract val gridItems: LiveData<List<Listable>>

    abstract val bannerLiveData: LiveData<BannerWithImageModel>

    abstract fun initListFormat()
    abstract fun initGridFormat()
}
