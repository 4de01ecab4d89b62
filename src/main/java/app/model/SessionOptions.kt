package app.model

/** part chat (chatK, session 48): the turn list's session options (TurnListContent) are a model's saved options. */
internal typealias SessionOptions = app.chat.ModelPreference
