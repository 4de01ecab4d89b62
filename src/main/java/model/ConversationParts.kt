package model

/** The composer bar's state and a message header's session (ThemedLambda kinds 10 and 13); no file calls a member. */
class ComposerState
class SessionInfo
