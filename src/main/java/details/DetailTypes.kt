package details

/** A detail screen's state, actions and section (ThemedLambda kind 17); no file calls a member. */
class DetailState
class DetailActions
class DetailSection
