@file:JvmName("ChatMessageUtilsKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.LocalizedStrings
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import app.ui.scrimClickableWith

// The session detail's load banners and continue button (moved in from ChatMessageUtilsKt_uncalled.kt, where the
// message list's frames reach them through their Java restart lambda, ActionButtonContent), with the warning
// banner they stand on and the forms that restart lambda calls them in.

@Composable
fun LoadFailedBanner(
    action: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ErrorWarningBanner(
        modifier = modifier,
        text = "加载失败，点击重试",
        action = action,
    )
}

// Clickable label with rounded corners, shown at the start of a full-width row
@Composable
fun showClickableLabel(
    label: String,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The outer box fills the width, while the inner box only wraps the label, so just the label
    // itself is clickable.
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Clipping comes before the clickable so its scrim stays inside the rounded corners.
        // Padding comes after it, so the padded area also takes clicks.
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(8.dp))
                .scrimClickableWith(
                    pressedAlpha = 0.6f,
                    onClick = onClick,
                )
                .padding(vertical = 6.dp),
        ) {
            Text(
                text = label,
                color = getThemeLocals().teal,
                fontSize = 13.sp,
                lineHeight = 18.sp,
            )
        }
    }
}

@Composable
fun showContinueButton(
    label: String = LocalizedStrings.getLocalizedString(2131886841),
    onClick: () -> Unit,
) {
    showClickableLabel(
        modifier = Modifier.automationTag("taskDetail.continueLoading"),
        label = label,
        onClick = onClick,
    )
}


/** A warning banner across [modifier]: the warning glyph and [text]; tapping it runs [action] (its retry). */
@Composable
fun ErrorWarningBanner(modifier: Modifier = Modifier, text: String, action: () -> Unit) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = action)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .testTag("taskDetail.loadError"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        drawGlyph(IconGlyph.ErrorWarningLine, 14.sp, getThemeLocals().errorColor)
        Text(text, color = getThemeLocals().textSecondary, fontSize = 13.sp, lineHeight = 18.sp)
    }
}

/**
 * The continue button as its Java restart lambda (ActionButtonContent) calls it: the changed flags, the default mask
 * (its second bit set when no [label] is given, which then takes the continue button's own label) and the composer
 * first.
 */
fun showContinueButton(changed: Int, defaults: Int, composer: Composer, label: String?, onClick: () -> Unit) {
    app.navigation.restart(composer, changed) {
        if (label != null && (defaults and 1) == 0) showContinueButton(label, onClick) else showContinueButton(onClick = onClick)
    }
}

/**
 * The load-error banner as its Java restart lambda (ActionButtonContent) calls it, with the changed flags and the
 * composer first: the load-failed line, tapping it runs [action] (the reload).
 */
fun ErrorWarningBanner(changed: Int, composer: Composer, action: () -> Unit) {
    app.navigation.restart(composer, changed) {
        ErrorWarningBanner(text = LocalizedStrings.getLocalizedString(com.alnevio.mobile.R.string.automation_load_failed), action = action)
    }
}

/** The placeholder banner (LabeledContent's kind 0 restarts it): a spinner or the status illustration over an optional caption. */
@Composable
fun showPlaceholderBanner(
    modifier: Modifier,
    additionalText: String? = null,
    showSpinner: Boolean
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (showSpinner) {
                ChatThinkingIndicator(Modifier.size(110.dp), false)
            } else {
                Image(
                    painter = painterResource(2131231001),
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    contentScale = ContentScale.Fit
                )
            }
            // The caption is shown only when additionalText is non-null; an empty string still
            // adds a text row and its spacing.
            additionalText?.let {
                Text(
                    text = it,
                    color = Color(0xFF9F9E9B),
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
