package app.chat

/**
 * One token of rendered message text: a standalone element ([StandaloneItem]) or text carrying
 * citations ([TextWithCitations]), which nests further tokens.
 */
sealed interface UiToken
