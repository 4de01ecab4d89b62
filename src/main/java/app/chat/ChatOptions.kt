package app.chat

/** A labeled row's option group and style (RecomposeLambda variant 10); no file calls a member. */
class ChatOptionGroup
class ChatOptionStyle
