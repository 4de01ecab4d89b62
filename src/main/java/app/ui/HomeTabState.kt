package app.ui

/** The home screen's tab state the graph provides (key 212); no file reads a member of it yet. */
class HomeTabState
