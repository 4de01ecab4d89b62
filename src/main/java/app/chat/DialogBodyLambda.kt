/*
 * Builds one of two composable bodies, picked by an integer mode and exposed as a content lambda.
 * Mode 0 draws a full-screen sheet: a header with a fixed title and a round close button, above a
 * scrolling Markdown view of the text. The same onClick closes the sheet or retries, and the text
 * is either the Markdown body or the test tag prefix.
 */
package app.chat
import app.ui.ThemeLocals
import app.ui.drawGlyph as AppIcon
import app.ui.IconGlyph as IconName
import app.ui.getThemeLocals

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class DialogBodyLambda(
    private val mode: Int,
    private val text: String,
    private val onClick: () -> Unit
) {
    // Mode 0 renders the plan detail body, any other mode renders the retry button.
    val content: @Composable () -> Unit = {
        when (mode) {
            0 -> {
                // The system bar padding comes after the background, so the theme background fills
                // behind the status and navigation bars while the content stays clear of them.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(getThemeLocals().background)
                        .statusBarsPadding()
                        .navigationBarsPadding()
                ) {
                    // The title and the close button share one Box, so the title stays centered
                    // across the full width and the button is pinned to the start edge, drawn over
                    // it.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 10.dp)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(2131887373),
                            color = textPrimaryColor(),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        // The 44 dp circle is both the visible button and its touch target;
                        // tapping it calls onClick through automationClickable with the plan
                        // review close tag.
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .size(44.dp)
                                .background(secondaryFillColor(), CircleShape)
                                .automationClickable("message.planReview.detail.close", onClick),
                            contentAlignment = Alignment.Center
                        ) {
                            AppIcon(IconName.CloseLine, 22.sp, textPrimaryColor())
                        }
                    }
                    // The scrollbar and verticalScroll share one scroll state, so the scrollbar
                    // tracks the real scroll position.
                    val scrollState = rememberScrollState()
                    // weight(1f) gives the body all the height left under the header; the padding
                    // comes after verticalScroll, so it insets the scrolled content rather than
                    // the viewport.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScrollbar(scrollState)
                            .verticalScroll(scrollState)
                            .padding(horizontal = 24.dp, vertical = 16.dp)
                    ) {
                        // Blank text leaves the body empty.
                        if (text.isNotBlank()) {
                            MarkdownText(text, variant = MarkdownVariant.PlanDetail)
                        }
                    }
                }
            }
            else -> {
                // The test tag is built from text: for example, "send" gives "send.retry".
                IconButton(
                    onClick = onClick,
                    modifier = Modifier.testTag("$text.retry"),
                    content = RetryIconContent
                )
            }
        }
    }
}
