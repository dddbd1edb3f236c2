/*
 * Runs the crop tool after a usage check. If the check fails, the spinner stops and a premium
 * prompt is emitted. Otherwise the tool's result stream is collected by CropPdfConfirmCollector,
 * which fills the caller's refs.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.crop.CropPdfParams
import kotlin.jvm.internal.Ref

internal suspend fun CropPdfViewModelImpl.runCropConfirm(
    params: CropPdfParams,
    outputPath: Ref.ObjectRef<String?>,
    taskFinished: Ref.BooleanRef,
) {
    if (!canExecuteTool(Tools.CropPdf)) {
        _stateFlow.value = _stateFlow.value.copy(isProcessing = false)
        _actionFlow.emit(CropPdfViewModel.Action.PremiumRequired(Tools.CropPdf))
        return
    }

    toolManager.executeTool(tool = Tools.CropPdf, params = params)
        .collect(CropPdfConfirmCollector(this, outputPath, taskFinished))
}
