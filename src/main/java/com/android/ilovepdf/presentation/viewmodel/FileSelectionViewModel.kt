/*
 * Declares the view model behind a file picker. It can list files for picking, with excluded
 * extensions, an order and optional cloud files, or list them for choosing a destination, with
 * excluded files. The listing is published as a ResultModel, and clicking a cloud account produces
 * a navigation Action.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ListMode

abstract class FileSelectionViewModel : ViewModel() {
    /**
     * Navigation requests emitted on actionLiveData: either open a cloud account's listing with
     * its cloud type and list mode, or open that account's sites.
     */
    sealed class Action {
        data class OpenCloudAccount(
            val cloudType: CloudTypeModel,
            val listMode: ListMode,
            val accountModel: CloudAccountModel
        ) : Action()

        data class OpenSites(
            val accountModel: CloudAccountModel
        ) : Action()
    }

    companion object {
        const val ROOT = "Root"
    }

    abstract val filesLiveData: LiveData<ResultModel<List<File>>>

    abstract val actionLiveData: LiveData<Action>

    /**
     * Unless the caller says otherwise, files are listed in the default order and cloud files are
     * included.
     */
    abstract fun initForPickingFiles(
        path: String,
        excludedExtensions: List<String>,
        orderCriteria: OrderCriteria = OrderCriteria.DefaultOrder,
        addCloudFiles: Boolean = true
    )

    abstract fun initForChoosingDestination(
        path: String,
        excludedFiles: List<String>
    )

    abstract fun onCloudAccountClicked(accountModel: CloudAccountModel)
}
