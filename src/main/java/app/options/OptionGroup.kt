package app.options

/** An option list's group (RecomposeLambda variant 13); no file calls a member. */
class OptionGroup
