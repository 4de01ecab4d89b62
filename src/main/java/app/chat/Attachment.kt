package app.chat

/**
 * An attachment of the composer as its row actions hand it to their callbacks (open, remove, retry): the one
 * value each action passes on.
 */
interface Attachment

/**
 * An image attachment from [uri] picked through [source], as the photo picker's result builds it
 * (PhotoPickerResult): a composer image draft; the document and photo pickers both count as the picker.
 */
fun Attachment(uri: android.net.Uri, source: AttachmentSource): ConversationImageDraft =
    ConversationImageDraft(uri, if (source == AttachmentSource.Camera) PickerSource.Camera else PickerSource.DocumentPicker)
