package app.ui

/** How a sheet's top-bar buttons are drawn: a shadowed circle behind the icon, or the icon alone. */
enum class SheetButtonStyle {
    Circular,
    Plain,
}
