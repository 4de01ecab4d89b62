package com.alnevio.mobile.core.ui

/** The composer's picked file (uri, id), under the name the qbot composer reads it by. */
typealias ConversationAttachmentSelection = app.chat.ui.AttachmentSelection
