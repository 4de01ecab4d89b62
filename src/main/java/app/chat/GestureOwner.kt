package app.chat

/** Who owns the current drag in a [VisualizationWebView]: the page itself or the transcript around it. */
internal enum class GestureOwner { WEB, TRANSCRIPT }
