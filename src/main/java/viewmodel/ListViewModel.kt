package viewmodel

/** The list screen's view model (ThemedLambda kind 5); no file calls a member. */
class ListViewModel
