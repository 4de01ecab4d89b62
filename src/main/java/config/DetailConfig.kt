package config

// Written from conversation.stateContent, which hands it to ConversationMessageList (no file held it; no member is
// read).
class DetailConfig
