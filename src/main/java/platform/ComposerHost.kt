package platform

/**
 * The composer's attachment store as ComposerSendHandler hands it to the conversation send (runConversationSend's
 * progress reporter, where the sent drafts' files are uploaded).
 */
typealias ComposerHost = app.cache2.AttachmentStorage
