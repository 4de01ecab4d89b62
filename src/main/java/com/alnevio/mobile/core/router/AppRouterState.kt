package com.alnevio.mobile.core.router

import androidx.compose.runtime.staticCompositionLocalOf

/** What the app's router covers the screen with: an overlay, or a route transition under way. */
class AppRouterState(val isOverlayShown: Boolean = false, val isInTransition: Boolean = false)

val LocalAppRouter = staticCompositionLocalOf { AppRouterState() }

/** The navigation layout: list and detail side by side in dual-pane. */
class NavLayout(val isDualPane: Boolean)
