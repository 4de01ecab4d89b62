package app.main

/** The main screen's state (RecomposeLambda variant 14); no file calls a member. */
class MainScreenState
