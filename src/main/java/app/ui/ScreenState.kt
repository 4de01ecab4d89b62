package app.ui

/** The turn list's screen holder (TurnListContent); no row reads it yet. */
class ScreenState
