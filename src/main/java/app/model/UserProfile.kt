package app.model

/** part chat (chatK, session 48): the turn list's user profile (TurnListContent); no row reads it yet. */
class UserProfile
