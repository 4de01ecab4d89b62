package app.chat

/** The home composer's editing state: whether it takes edits; leaving for the conversation page turns it off. */
class ChatTestPanelState(@JvmField var enabled: Boolean = true)
