package app.chat

/** The approval rows name the preview detail to show under this name: it is [PreviewKind]. */
typealias ApprovalPreviewKind = PreviewKind
