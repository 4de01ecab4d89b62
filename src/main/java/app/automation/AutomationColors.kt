package app.automation

import androidx.compose.ui.graphics.Color

/** The automation screens' own colours in the light theme (AutomationComponents' EmptyState provides them). */
val automationAccent = Color(0xFF4F7A5E)

val automationBadgeBackground = Color(0xFFE2ECE5)

val automationBadgeText = Color(0xFF3E6A4D)

val automationCardVariant = Color(0xFFF6F7F6)
