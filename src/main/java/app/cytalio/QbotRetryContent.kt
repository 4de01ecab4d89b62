/*
 * Builds composable lambdas that display retry and artifacts controls, each closing over a
 * caller-supplied click callback. Each lambda is an extension on LazyItemScope or
 * AnimatedVisibilityScope, so it can only be invoked as lazy-list item content or
 * AnimatedVisibility content. Test tags mark the clickable elements so UI tests can find them.
 */
package app.cytalio

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.RetryButtonLabel
import app.chat.RetryRow
import app.core2.TopBarIconButton
import app.diagnostics.localizedString
import app.ui.IconGlyph
import app.ui.getThemeLocals

/**
 * List item showing the quote chain message with a clickable retry label.
 */
internal fun qbotRetryContent(onRetry: () -> Unit): @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This message Text has no click handler, so tapping it does nothing; only the next Text
        // calls onRetry.
        Text(
            text = localizedString(2131887550),
            color = getThemeLocals().textSecondary,
            fontSize = 14.sp,
        )
        // Padding is applied after clickable, so the 12 dp padding area is included in the
        // tappable region.
        Text(
            text = localizedString(2131887558),
            modifier = Modifier
                .testTag("qbot.quoteChain.retry")
                .clickable(onClick = onRetry)
                .padding(12.dp),
            color = getThemeLocals().accent,
        )
    }
}

/**
 * Artifacts button of the task detail, shown inside an animated visibility block.
 */
internal fun artifactsButtonContent(onClick: () -> Unit): @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(
        modifier = Modifier.size(36.dp, 36.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The button is centered in a fixed 36 by 36 dp box.
        TopBarIconButton(IconGlyph.FolderStackLine, "taskDetail.artifactsButton", onClick)
    }
}

/**
 * Hands the layout to RetryRow, passing the localized label, three false arguments and onRetry
 * unchanged.
 */
internal fun retryItemContent(onRetry: () -> Unit): @Composable LazyItemScope.() -> Unit = {
    RetryRow(localizedString(2131887221), false, false, false, onRetry)
}

/**
 * The label comes from the shared RetryButtonLabel content lambda, and the test tag lets UI tests
 * find and click this button.
 */
internal fun automationRetryItemContent(onRetry: () -> Unit): @Composable LazyItemScope.() -> Unit = {
    Button(
        onClick = onRetry,
        modifier = Modifier.testTag("automation.home.retry"),
        content = RetryButtonLabel,
    )
}
