package app.ui

/** part chat (chatK, session 48): the turn list's screen holder (TurnListContent); no row reads it yet. */
class ScreenState
