package com.android.ilovepdf.ui.fragment.tools.pdf_a.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.android.ilovepdf.R

// Label shown inside the PDF/A button
internal val pdfAButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.pdf_a),
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
        color = colorResource(R.color.white)
    )
}
