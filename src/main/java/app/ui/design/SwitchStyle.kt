package app.ui.design

/** How a labelled switch lays out: [Inline] puts the label and the switch on one row, the switch at the end. */
enum class SwitchStyle {
    Inline,
}
