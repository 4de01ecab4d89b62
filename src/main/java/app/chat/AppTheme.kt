package app.chat

/** The chat screens read the app theme under their own package: it is [app.ui.AppTheme], the palette ThemeLocals provides. */
typealias AppTheme = app.ui.AppTheme
