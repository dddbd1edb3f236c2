/*
 * Renders a toolbar icon button that opens a dropdown of sort-order choices and, when any are
 * supplied, file-filter choices below a divider. The caller owns all state: it passes expanded and
 * the selected values in and receives expand, dismiss and selection callbacks, so nothing here
 * changes a selection itself. Each row is drawn by the generic OrderFilterItem, which marks the
 * selected row with a filled circle sized by calculateTargetRadius and animated when the selection
 * changes. The whole button scales and fades in or out with enabled.
 */
package com.android.ilovepdf.ui.components.popup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.android.common.utils.FileFilter
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.utils.ResourceUtils
import com.solsatro.androidbeatkit.icons.BeatKitIcon
import com.solsatro.androidbeatkit.theme.BeatKitPalette
import kotlin.math.sqrt

/**
 * With both option lists empty an expanded menu shows no rows; the defaults DefaultOrder and All
 * only decide which supplied row looks selected.
 */
@Composable
fun DropdownOrderAndFilter(
  @DrawableRes icon: Int,
  iconScale: Float = 1f,
  @StringRes contentDescription: Int,
  orderCriteriaOptions: List<OrderCriteria> = emptyList(),
  selectedOrderCriteria: OrderCriteria = OrderCriteria.DefaultOrder,
  fileFilterOptions: List<FileFilter> = emptyList(),
  selectedFileFilter: FileFilter = FileFilter.All,
  expanded: Boolean = false,
  onExpandRequest: () -> Unit = {},
  onDismissRequest: () -> Unit = {},
  onOrderCriteriaSelected: (OrderCriteria) -> Unit = {},
  onFileFilterSelected: (FileFilter) -> Unit = {},
  enabled: Boolean = true
) {
  // Scale runs longer than fade on both sides, so the icon is fully opaque before it reaches full
  // size and is already invisible before it finishes shrinking; when enabled is false the whole
  // Box, any open menu included, leaves composition.
  AnimatedVisibility(
    visible = enabled,
    enter = scaleIn(
      initialScale = 0f,
      animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
    ) + fadeIn(
      animationSpec = tween(durationMillis = 150)
    ),
    exit = scaleOut(
      targetScale = 0f,
      animationSpec = tween(durationMillis = 180, easing = FastOutLinearInEasing)
    ) + fadeOut(
      animationSpec = tween(durationMillis = 120)
    )
  ) {
    Box(contentAlignment = Alignment.TopStart) {
      // A click only asks the caller to expand; the menu appears once the caller passes expanded =
      // true back.
      IconButton(
        onClick = { onExpandRequest() }
      ) {
        Icon(
          painter = painterResource(icon),
          contentDescription = stringResource(contentDescription),
          modifier = Modifier.scale(iconScale),
          tint = colorResource(R.color.toolbar_icon_color)
        )
      }

      // The menu is composed only while expanded, so its rows and their remembered state are
      // dropped on close and each reopening starts a fresh first composition in OrderFilterItem.
      if (expanded) {
        DropdownMenu(
          expanded = expanded,
          onDismissRequest = onDismissRequest,
          modifier = Modifier.background(ILovePDFColors.current.surface.secondary),
          shape = CircleShape.copy(all = CornerSize(16.dp))
        ) {
          // Rows compare themselves to selectedOrderCriteria with ==, so any option equal to the
          // selected one is highlighted.
          orderCriteriaOptions.forEach { order ->
            OrderFilterItem(
              getTextResource = { criteria -> ResourceUtils.getResourceForOrderCriteria(criteria) },
              getDrawableResource = { criteria ->
                ResourceUtils.getDrawableResourceForOrderCriteria(
                  criteria
                )
              },
              onClick = { onOrderCriteriaSelected(it) },
              selected = selectedOrderCriteria,
              item = order
            )
          }

          // The divider and filter rows are skipped together, so an order-only menu has no
          // trailing divider.
          if (fileFilterOptions.isNotEmpty()) {
            HorizontalDivider(thickness = 2.dp)

            fileFilterOptions.forEach { filter ->
              OrderFilterItem(
                getTextResource = { fileFilter -> ResourceUtils.getResourceForFileFilter(fileFilter) },
                getDrawableResource = { fileFilter ->
                  ResourceUtils.getDrawableResourceForFileFilter(
                    fileFilter
                  )
                },
                onClick = { onFileFilterSelected(it) },
                selected = selectedFileFilter,
                item = filter
              )
            }
          }
        }
      }
    }
  }
}

/**
 * Generic so one row works for both order criteria and file filters; text and icon ids come from
 * the caller's lambdas, and isSelected is plain equality of selected and item.
 */
@Composable
private fun <T> OrderFilterItem(
  getTextResource: (T) -> Int,
  getDrawableResource: (T) -> Int,
  onClick: (T) -> Unit,
  selected: T,
  item: T
) {
  // Press point in the card's local pixels; null until the first press, when the circle is centred
  // on the card instead.
  var clickPosition by remember { mutableStateOf<Offset?>(null) }
  var itemSize by remember { mutableStateOf(IntSize.Zero) }
  val isSelected = selected == item

  // For a 300 x 52 px card with no press yet the centre is (150, 26).
  val centerOffset = remember(clickPosition, itemSize) {
    clickPosition ?: Offset(itemSize.width / 2f, itemSize.height / 2f)
  }
  val targetRadius = remember(isSelected, itemSize, centerOffset) {
    calculateTargetRadius(isSelected, itemSize, centerOffset)
  }
  val animatableRadius = remember { Animatable(0f) }
  var isFirstComposition by remember { mutableStateOf(true) }
  var previousIsSelected by remember { mutableStateOf(isSelected) }

  // Restarts whenever the target radius or selection changes, and the three branches decide
  // between snapping and animating.
  LaunchedEffect(targetRadius, isSelected) {
    // On the first run itemSize is usually still zero, so this snaps to 0 and an unselected row
    // stays blank; the later size report reaches the last branch and snaps straight to full size,
    // so a row that is already selected appears filled without animation.
    if (isFirstComposition) {
      isFirstComposition = false
      previousIsSelected = isSelected
      animatableRadius.snapTo(targetRadius)
    } else if (previousIsSelected != isSelected) {
      previousIsSelected = isSelected
      animatableRadius.animateTo(
        targetValue = targetRadius,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing)
      )
    } else {
      // Same selection but a new size or press point: the circle jumps to the new radius, for
      // example when an already selected row is pressed again.
      animatableRadius.snapTo(targetRadius)
    }
  }

  // onSizeChanged sits after the padding, so itemSize and press offsets are measured inside the 4
  // dp inset, and the circle is clipped to the rounded rectangle.
  Card(
    modifier = Modifier
      .width(300.dp)
      .height(52.dp)
      .padding(4.dp)
      .clip(RoundedCornerShape(8.dp))
      .onSizeChanged { size -> itemSize = size }
      .pointerInput(item) {
        // onPress fires on touch down before onTap, so clickPosition is set before onClick
        // triggers selection and the circle grows from the finger; a press that never becomes a
        // tap still moves the centre.
        detectTapGestures(
          onPress = { offset -> clickPosition = offset },
          onTap = { onClick(item) }
        )
      }
      .drawWithContent {
        // Drawn before drawContent so the circle sits behind the icon and text; the transparent
        // card colour lets it show.
        if (animatableRadius.value > 0f) {
          drawCircle(
            color = BeatKitPalette.ilovepdf3,
            radius = animatableRadius.value,
            center = centerOffset
          )
        }
        drawContent()
      },
    shape = RoundedCornerShape(8.dp),
    colors = CardDefaults.cardColors(containerColor = Color.Transparent),
    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
  ) {
    Row(
      modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 16.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Icon(
        painter = painterResource(getDrawableResource(item)),
        contentDescription = "icon",
        tint = if (isSelected) {
          ILovePDFColors.current.icon.onSelected
        } else {
          ILovePDFColors.current.icon.secondary
        },
      )

      Spacer(Modifier.width(12.dp))

      // weight(1f) makes the text take the remaining width, pushing the check mark to the end.
      Text(
        text = stringResource(getTextResource(item)),
        modifier = Modifier.weight(1f),
        color = if (isSelected) {
          ILovePDFColors.current.text.onSelected
        } else {
          ILovePDFColors.current.text.primary
        },
        style = ILovePDFTypography.current.label.large.regular
      )

      // Only the selected row gets the trailing check mark.
      if (isSelected) {
        Spacer(Modifier.width(16.dp))

        Icon(
          painter = painterResource(BeatKitIcon.Check.resId),
          contentDescription = "Selected",
          tint = ILovePDFColors.current.icon.onSelected
        )
      }
    }
  }
}

// Radius needed for a circle centred at the given point to cover the whole item.
private fun calculateTargetRadius(
  isSelected: Boolean,
  itemSize: IntSize,
  center: Offset,
): Float {
  // An unselected row or one not yet measured gets radius 0, which the draw step skips.
  return if (!isSelected || itemSize == IntSize.Zero) {
    0f
  } else {
    val w = itemSize.width.toFloat()
    val h = itemSize.height.toFloat()

    // The farthest corner is the smallest radius that covers the rectangle: for 300 x 52 px
    // centred at (150, 26) it is sqrt(150² + 26²) ≈ 152.2, and for a press at (20, 26) it is
    // sqrt(280² + 26²) ≈ 281.2.
    maxOf(
      center.distanceFrom(Offset(0f, 0f)),
      center.distanceFrom(Offset(w, 0f)),
      center.distanceFrom(Offset(0f, h)),
      center.distanceFrom(Offset(w, h))
    )
  }
}

/**
 * Straight-line distance between two points, in the same pixel units as the offsets.
 */
private fun Offset.distanceFrom(other: Offset): Float {
  val dx = x - other.x
  val dy = y - other.y
  return sqrt(dx * dx + dy * dy)
}
