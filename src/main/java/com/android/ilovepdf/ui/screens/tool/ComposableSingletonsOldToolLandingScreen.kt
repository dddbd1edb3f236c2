/*
 * Provides composable lambdas for the old tool landing screen. One is a fixed 20 dp gap emitted as
 * a lazy list item. The other is a card body that shows the create-PDF icon above its label.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

/**
 * The LazyItemScope receiver means this is emitted as its own item inside a lazy list, not inside
 * an item's layout.
 */
val oldToolLandingSpacer: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(Modifier.size(20.dp))
}

/**
 * The ColumnScope receiver lets this serve as content for a column-based container. It fills all
 * the space it is given, with 16 dp side padding and 24 dp vertical padding, and centers its
 * children on both axes.
 */
val oldToolLandingCard: @Composable (ColumnScope.() -> Unit) = {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label is read once and used both as the image's content description and as the
        // visible text, so screen readers announce the same words that are shown.
        val createPdfLabel = stringResource(R.string.create_pdf)
        Image(
            painter = painterResource(R.drawable.ic_tools_create_pdf_size_big),
            contentDescription = createPdfLabel,
            modifier = Modifier.size(32.dp)
        )
        Spacer(Modifier.size(6.dp))
        // The text is capped at two lines. An explicit 12 sp font size is passed along with the
        // typography style, and in Compose an explicit fontSize argument overrides the size set in
        // the style.
        Text(
            text = createPdfLabel,
            color = ILovePDFColors.current.text.primary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = ILovePDFTypography.label.medium.emphasized
        )
    }
}
