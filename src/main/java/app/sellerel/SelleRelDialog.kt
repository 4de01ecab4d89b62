/*
 * Renders a guide dialog from an UpdateSelleRel model: a scrollable area with an image, a centered
 * title and a description, then a fixed row of buttons and a bottom spacer. Every text is
 * localized with the given locale, and each button click is passed back with that same locale
 * through onButtonClick. The class keeps no state of its own. Calling the instance inside a
 * composition draws the whole dialog.
 */
package app.sellerel

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import java.util.Locale
import app.ui.AppTheme
import app.ui.isDarkTheme

internal class SelleRelDialog(
    val spacing: Float,
    val model: UpdateSelleRel,
    val locale: Locale,
    val onButtonClick: (GuideButton, Locale) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("updateSelleRel.dialog"),
        ) {
            // weight with fill = false lets this column take less than its content height when
            // space is short, so long text scrolls while the button row below stays visible.
            // Because the height is bounded this way, verticalScroll has a finite viewport to
            // scroll within.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState())
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The same painter is used while the image loads and when loading fails, so the
                // framed image area is never left blank.
                val placeholder = painterResource(2131231131)
                // aspectRatio derives height from width. For example, a 360dp-wide area gets 360 /
                // 1.4916667 ≈ 241dp of height. clip and border share the 16dp corner shape, so the
                // outline follows the rounded edge. ContentScale.Fit keeps the whole picture
                // inside that box.
                AsyncImage(
                    model = model.imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.4916667f)
                        .clip(RoundedCornerShape(16.dp))
                        .border(1.dp, AppTheme.colors().outline, RoundedCornerShape(16.dp))
                        .testTag("updateSelleRel.image"),
                    placeholder = placeholder,
                    error = placeholder,
                    onLoading = {},
                    onSuccess = {},
                    contentScale = ContentScale.Fit,
                )

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    TextComposableTitle()

                    // The description color depends on the theme: tertiary text in dark mode and
                    // secondary text otherwise, while the title always uses primary text.
                    Text(
                        text = model.description.localize(locale),
                        modifier = Modifier.fillMaxWidth(),
                        color = if (isDarkTheme()) {
                            AppTheme.colors().textTertiary
                        } else {
                            AppTheme.colors().textSecondary
                        },
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                    )
                }
            }
            // The row sits outside the scrolling column, so the buttons stay put below the
            // content. Each button has weight 1f, so two buttons split the remaining width evenly
            // after the 8dp gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
            // Buttons keep the order of model.buttons, and the index also goes into each test tag.
            // An empty list leaves the row empty. A single button is also the last one, so it gets
            // the accent style.
            model.buttons.forEachIndexed { index, button ->
                // The last button is styled as the primary action.
                val isLast = index == model.buttons.lastIndex
                // The click hands back the button object itself together with the dialog's locale,
                // so the caller knows both which button was pressed and the language it was shown
                // in.
                Button(
                    onClick = { onButtonClick(button, locale) },
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 48.dp)
                        .testTag("updateSelleRel.button.$index"),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isLast) {
                            AppTheme.colors().accent
                        } else {
                            AppTheme.colors().fill
                        },
                        contentColor = if (isLast) {
                            AppTheme.colors().onPrimary
                        } else {
                            AppTheme.colors().textPrimary
                        },
                    ),
                ) {

                    Text(
                        text = button.text.localize(locale),
                    )
                }
            }
            }
            // spacing is a plain Float read as dp. For example, 24f leaves 24dp of empty space
            // below the buttons.
            Spacer(
                modifier = Modifier
                    .height(spacing.dp)
            )
        }
    }

    /**
     * The title is centered and semibold, and it is localized with the same locale as the
     * description and buttons.
     */
    @Composable
    private fun TextComposableTitle() {
        Text(
            text = model.title.localize(locale),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors().textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 28.sp,
        )
    }
}
