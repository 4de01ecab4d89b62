package app.model

/** A message's ask-user part, under the name OptionSelectHandler reads it. */
typealias AskUserRequest = AskUserBlock

/** The prompt whose questions the ask-user pager shows, under the name OptionSelectHandler hands the input log. */
typealias AskUserMode = AskUserPrompt
