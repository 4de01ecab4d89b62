package app.data

/** The app's session as the chat screen hands it to its list actions (MessageListContent); no file calls a member. */
class AppSession
