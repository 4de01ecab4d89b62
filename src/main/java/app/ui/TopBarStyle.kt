package app.ui

/** The top bar's size class: the home screen's larger icons, or the compact bar of the other screens. */
enum class TopBarVariant {
    Compact,
    Home,
}

/** Where the top bar puts its title: at the start, or centred between the icon slots. */
enum class TitleAlignment {
    Start,
    Center,
}
