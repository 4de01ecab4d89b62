/*
 * Supplies shared styling pieces for the automation screens: two static composition locals with
 * null defaults, a fixed set of row metrics, a wrapper that re-provides LocalAppColors with
 * automation colors, a round on/off indicator, and a filled button. EmptyState works by wrapping
 * its content, so only composables called inside that content see the overridden colors through
 * LocalAppColors. The composer-taking ActionChip overload forwards to the plain one through
 * app.navigation.restart.
 */
@file:JvmName("AutomationComponents")

package app.automation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.LocalAppColors
import app.ui.MenuRowStyle
import app.ui.appColors
import app.ui.isDarkTheme

/**
 * Typed Any?, so readers must cast the value they get, and they get null wherever no provider sits
 * above them; a static local recomposes the whole subtree under its provider when the provided
 * value changes.
 */
val primaryStyle = staticCompositionLocalOf<Any?> { null }

val secondaryStyle = staticCompositionLocalOf<Any?> { null }

/**
 * Shared row metrics for automation menus.
 */
val menuRowStyle = MenuRowStyle(16.dp, 16.dp, 16.dp, 16.dp, 16.sp, 16.sp, 12.dp, 16.sp, 22.sp)

// Provides the automation color overrides on top of the app colors.
@Composable
fun EmptyState(content: @Composable () -> Unit) {
    val base = appColors()
    // The dark theme only swaps the highlight color; the light theme overrides most fields with
    // fixed colors or the automation constants.
    val colors = if (isDarkTheme()) {
        base.copy(highlight = Color(0xFF8FB29A))
    } else {
        base.copy(
            highlight = automationAccent,
            background = Color(0xFFF2F4F2),
            badgeBackground = automationBadgeBackground,
            badgeText = automationBadgeText,
            onHighlight = Color.White,
            textPrimary = Color(0xFF141414),
            textSecondary = Color(0xFF636261),
            textTertiary = Color(0xFF838280),
            textDisabled = Color(0xFFAAA9A8),
            card = Color(0xFFFDFDFD),
            cardVariant = automationCardVariant,
            fill = Color(0xFFEFEFEF),
            divider = Color(0xFFEEEEEE),
            outline = Color(0xFFDAD9D8)
        )
    }
    // Content composed inside this block sees colors through LocalAppColors; anything outside
    // keeps whatever provider sits higher in the tree.
    CompositionLocalProvider(LocalAppColors provides colors) {
        content()
    }
}

// Round selection indicator with an inner dot when enabled.
@Composable
fun StatusCard(enabled: Boolean) {
    // A 16dp circle: when enabled it is filled and outlined in accent, otherwise it is filled with
    // surface and outlined with stroke.
    Box(
        modifier = Modifier
            .size(16.dp)
            .background(if (enabled) appColors().accent else appColors().surface, CircleShape)
            .border(1.dp, if (enabled) appColors().accent else appColors().stroke, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        if (enabled) {
            // The centered 8dp surface-colored dot on the accent fill makes the enabled state read
            // as a ring with a hole.
            Box(Modifier.size(8.dp).background(appColors().surface, CircleShape))
        }
    }
}

@Composable
fun ActionChip(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean
) {
    // When disabled, the container keeps the primary hue at half alpha, and the content color
    // stays onPrimary.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = appColors().primary,
            contentColor = appColors().onPrimary,
            disabledContainerColor = appColors().primary.copy(alpha = 0.5f),
            disabledContentColor = appColors().onPrimary
        )
    ) {
        Text(label)
    }
}

/**
 * [ActionChip] as its Java restart lambda (app.chat.ActionContentLambda) calls it, with the changed flags and the
 * composer first.
 */
fun ActionChip(changed: Int, composer: androidx.compose.runtime.Composer, modifier: Modifier, label: String, onClick: () -> Unit, enabled: Boolean) {
    // The overload takes modifier before label but passes it in third place here, so a caller must
    // keep that order; restart receives the composer and changed flags unchanged.
    app.navigation.restart(composer, changed) { ActionChip(label, onClick, modifier, enabled) }
}
