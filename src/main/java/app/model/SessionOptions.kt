package app.model

/** The turn list's session options (TurnListContent) are a model's saved options. */
internal typealias SessionOptions = app.chat.ModelPreference
