package app.theme

/** Whether the status bar and the navigation bar take the light appearance (dark icons). */
class SystemBarsStyle(val lightStatusBars: Boolean, val lightNavigationBars: Boolean)
