package app.core

/** The chat screen's helper, handed to its body (ChatScreenContent); no file calls a member. */
class ScreenHelper
