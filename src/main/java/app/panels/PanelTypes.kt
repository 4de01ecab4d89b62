package app.panels

/** A panel's item, state and style (RecomposeLambda variants 3 and 6); no file calls a member. */
class PanelItem
class PanelState
class PanelStyle
