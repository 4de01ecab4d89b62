package app.cache2

/** One delete keyed by a string id on the conversation cache: the name the voice row cache's writes use. */
typealias StringDeleteTask = ThreadRowsTask
