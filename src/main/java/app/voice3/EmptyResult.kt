package app.voice3

/** Result of a keyed conversation action that did not run: the key was already active or nothing needed changing. */
object EmptyResult
