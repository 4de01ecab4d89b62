package app.ui

/** The host screen's state (ThemedLambda kind 1); no file calls a member. */
class HostState
