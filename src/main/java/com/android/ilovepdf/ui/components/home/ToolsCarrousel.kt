/*
 * Renders a horizontal, scrollable row of tool shortcuts. ToolsCarrousel walks the tool list and
 * places a ToolItem for each tool with spacers between them. ToolItem looks up the tool's color,
 * icon and title, then draws a round outlined button above a caption. A click runs in a coroutine
 * that calls the action built by LaunchOnClickOrPremium, which gets the caller's onClick for that
 * tool and the tool's premium flag.
 */
package com.android.ilovepdf.ui.components.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.utils.ToolBadgeUtil
import com.android.ilovepdf.utils.LaunchOnClickOrPremium
import com.android.ilovepdf.utils.ResourceUtils
import kotlinx.coroutines.launch

@Composable
fun ToolsCarrousel(
    modifier: Modifier = Modifier,
    tools: List<Tools>,
    onClick: (Tools) -> Unit = {},
) {
    LazyRow(modifier = modifier.fillMaxWidth()) {
        // Spacing is chosen by comparing each tool with the list's ends: the first tool gets a
        // 16dp lead, the last gets a 16dp tail, and every other tool gets 12dp after it. Three
        // tools give 16, item, 12, item, 12, item, 16, and a single tool gets 16 on both sides. An
        // empty list creates no items, so first() and last() are never called.
        items(tools) { tool ->
            if (tool == tools.first()) {
                Spacer(modifier = modifier.width(16.dp))
            }
            ToolItem(tools = tool, onClick = onClick)
            if (tool == tools.last()) {
                Spacer(modifier = modifier.width(16.dp))
            } else {
                Spacer(modifier = modifier.width(12.dp))
            }
        }
    }
}

@Composable
internal fun ToolItem(
    modifier: Modifier = Modifier,
    tools: Tools,
    onClick: (Tools) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val toolColor = Color(ToolBadgeUtil.getColor(context, tools))
    val toolIconRes = ResourceUtils.getToolIconRes(tools)
    val toolTitle = ResourceUtils.getToolTitle(context, tools)
    // The wrapped action is remembered per tool and onClick, so the same lambda is reused across
    // recompositions until one of them changes.
    val toolAction = LaunchOnClickOrPremium(
        LocalContext.current,
        premiumFrom = PremiumFrom.OCR_PDF,
        action = remember(tools, onClick) { { onClick(tools) } },
        shouldCheckPremium = tools.isPremium,
    )

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The click launches in a scope tied to this composable, so pending work is cancelled when
        // the item leaves composition.
        OutlinedButton(
            onClick = remember(scope, toolAction) { { scope.launch { toolAction.onClick() } } },
            modifier = modifier
                .width(64.dp)
                .height(64.dp),
            shape = RoundedCornerShape(64.dp),
            border = BorderStroke(1.5.dp, toolColor),
            contentPadding = PaddingValues(0.dp),
        ) {
            Image(
                painter = painterResource(toolIconRes),
                contentDescription = "Tool icon",
                modifier = modifier
                    .width(32.dp)
                    .height(32.dp)
                    .align(alignment = Alignment.CenterVertically),
                contentScale = ContentScale.Fit,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The caption is as wide as the 64dp button and wraps to at most two lines before it is
        // cut with an ellipsis.
        Text(
            modifier = Modifier.width(64.dp),
            text = toolTitle,
            textAlign = TextAlign.Center,
            style = ILovePDFTypography.label.large.regular,
            color = ILovePDFColors.current.text.primary,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Shows the carousel with three tools and the default no-op onClick.
 */
@Composable
private fun ToolsCarrouselPreview() {
    ToolsCarrousel(
        tools = listOf(
            Tools.Compress,
            Tools.ImageToPdf,
            Tools.WordToPdf,
        ),
    )
}
