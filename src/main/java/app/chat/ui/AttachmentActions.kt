package app.chat.ui

/** What the composer does with attachments a picker or the camera hands back: [add] them to the draft. */
class AttachmentActions(val add: (List<AttachmentSelection>) -> Unit)
