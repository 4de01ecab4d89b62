package app.chat

/** The chat screen's controller and actions, captured by its callbacks (ChatScreenContent); no file calls a member. */
class ChatController
class ChatActions
