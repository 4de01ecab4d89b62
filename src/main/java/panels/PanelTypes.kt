package panels

/** A panel's entry, section and controller (ThemedLambda kinds 15 and 16); no file calls a member. */
class PanelEntry
class PanelSection
class PanelController
