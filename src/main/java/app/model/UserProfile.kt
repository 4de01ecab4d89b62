package app.model

/** The turn list's user profile (TurnListContent); no row reads it yet. */
class UserProfile
