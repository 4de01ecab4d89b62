package app.chat

/**
 * The prepared payload of an outgoing attachment: an image ([ImageItem]) or a file ([FileAttachment]).
 */
interface PendingInteraction
