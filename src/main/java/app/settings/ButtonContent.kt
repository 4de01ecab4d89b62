/*
 * Holds two reusable Compose button bodies. Each is a RowScope lambda that renders one localized
 * label in a Text, so callers can pass either one straight into a button's content slot.
 */
@file:JvmName("ButtonContent")

package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.diagnostics.LocalizedStrings
import app.ui.SettingsTheme
import androidx.compose.ui.text.font.FontWeight

/**
 * This label uses the theme's label font size at normal weight.
 */
@JvmField
internal val TEXT_BUTTON: @Composable RowScope.() -> Unit = {
            Text(
                text = LocalizedStrings.getString(R.string.settings_notifications_test),
                fontSize = SettingsTheme.labelFontSize,
                fontWeight = FontWeight.Normal,
            )
        }

/**
 * This label uses a fixed 15 sp size and medium weight instead of the theme size.
 */
@JvmField
internal val BUTTON: @Composable RowScope.() -> Unit = {
            Text(
                text = LocalizedStrings.getString(R.string.action_start_humanoid_recording),
                fontSize = androidx.compose.ui.unit.TextUnit(15f, androidx.compose.ui.unit.TextUnitType.Sp),
                fontWeight = FontWeight.Medium,
            )
        }
