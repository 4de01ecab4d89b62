package app.voice4

/** An item of a voice session's scheduler content stream (a [Message] with its resume cursors). */
interface InitContinuation : SchedulerEvent
