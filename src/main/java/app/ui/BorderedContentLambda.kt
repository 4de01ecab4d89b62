/*
 * Renders a rounded card as a composable lambda whose width, border and footer come from its
 * constructor fields. On each composition it registers a back handler, builds the width modifier,
 * then layers decoration, clipping, background, an optional dark-theme border and vertical padding
 * before placing the footer slot in a column.
 */
package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import app.chat.ByteImageComposable

class BorderedContentLambda(
    @JvmField val showBorder: Boolean,
    @JvmField val content: () -> Unit,
    @JvmField val modifier: Modifier,
    @JvmField val fillWidth: Boolean,
    @JvmField val maxWidth: Float,
    @JvmField val useFixedWidth: Boolean,
    @JvmField val fixedWidth: Float,
    @JvmField val horizontalPadding: Float,
    @JvmField val footerSlot: @Composable ColumnScope.() -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Back presses call content only while showBorder is true; otherwise the handler is
        // disabled.
        BackHandler(
            showBorder,
            content,
        )

        val contentModifier = modifier.then(
            when {
                // Caps width at maxWidth less twice edgeInset, floored at zero: if edgeInset were
                // 16, maxWidth 400 gives 368 dp, and any maxWidth below 32 gives 0 dp.
                fillWidth -> Modifier.widthIn(
                    max = (maxWidth - ComposeDimens.edgeInset * 2).dp.coerceAtLeast(0.dp),
                )

                else -> Modifier
            }
        ).then(
            if (useFixedWidth) {
                // Sizes to the widest intrinsic width of the children, with fixedWidth passed as
                // the default minimum width.
                Modifier.width(
                        IntrinsicSize.Max
                    ).defaultMinSize(
                    fixedWidth.dp
                )
            } else {
                // Without a fixed width, horizontalPadding is used directly as the width in dp.
                Modifier.width(
                    horizontalPadding.dp
                )
            }
        )

        val cardShape: Shape = RoundedCornerShape(ComposeDimens.cornerRadius.dp)
        // Clipping comes before the background, so the rectangular brush fill is cut to the
        // rounded card shape.
        val border = ByteImageComposable.decorate(
                    contentModifier,
                    cardShape,
                    BorderStroke(
                        0.1f.dp,
                        Color(4278979597L)
                    ),
                    16,
                    4,
                    -2,
                    ComposeDimens.cornerRadius,
                ).clip(
                cardShape
            ).background(
            BrushFactory.create(),
            RectangleShape
        )

        val themeModifier = when {
            // Only dark theme gets an extra 0.5 dp outline in the host's border color.
            isDarkTheme() -> Modifier.border(
                0.5f.dp,
                LayoutHost.current().borderColor,
                cardShape
            )

            else -> Modifier
        }

        // Padding is added last, so it sits inside the border and background.
        val contentContainer = border.then(themeModifier).padding(
            vertical = ComposeDimens.verticalPadding.dp,
        )

        // The column hosts the footer slot.
        Column(
            contentContainer,
            Arrangement.Top,
            Alignment.Start,
        ) {
        // The footer runs with this column's scope as its receiver.
        footerSlot(
            this
        )
        }
    }
}
