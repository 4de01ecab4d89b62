package app.auth3

/** A selectable list's chosen option (RecomposeLambda variant 1); no file calls a member. */
class AuthOption
