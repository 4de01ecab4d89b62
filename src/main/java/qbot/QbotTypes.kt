package qbot

/** The bot screen's state, actions and card state (ThemedLambda kinds 7 to 9); no file calls a member. */
class QbotState
class QbotActions
class QbotCardState
