package app.ui

/**
 * How a sheet's top-bar buttons are drawn: a shadowed circle behind the icon, or the icon alone. The same two-value
 * enum as [ClipShape] (its Java callers, PanelRenderer and ToolbarRenderer, pass a ClipShape to sheetIcon/sheetHeader).
 */
typealias SheetButtonStyle = ClipShape
