package app.state

/** The chat screen's preferences, handed to its body (ChatScreenContent); no file calls a member. */
class ScreenPreferences
