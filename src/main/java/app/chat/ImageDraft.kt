package app.chat

/** The composer's image and file drafts, as the new-task input and its attachment jobs name them. */
typealias ImageDraft = ConversationImageDraft

typealias FileDraft = ConversationFileDraft

/** The composer's file draft under the name the share, section and permission callers use (names.tsv). */
typealias AttachmentDraft = ConversationFileDraft

/** The new-task composer's file drafts, beside its image drafts. */
typealias UploadedFileAttachment = ConversationFileDraft
