package app.chat

/**
 * An attachment of the composer as its row actions hand it to their callbacks (open, remove, retry): the one
 * value each action passes on.
 */
interface Attachment
