package model

// Written from conversation.stateContent, which hands it to ConversationMessageList (no file held it): the messages a
// conversation opened with; no member is read.
class ConversationSnapshot
