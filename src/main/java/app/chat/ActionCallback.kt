package app.chat

/** A callback of the chat's screens that takes nothing and gives back a value (a click, a like, a dismiss). */
fun interface ActionCallback : () -> Any?
