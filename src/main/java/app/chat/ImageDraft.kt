package app.chat

/** The composer's image and file drafts, as the new-task input and its attachment jobs name them. */
typealias ImageDraft = ConversationImageDraft

typealias FileDraft = ConversationFileDraft
