package app.voice4

/** One task entry of a voice turn: a tool call receipt, a tool-use group or a tool use resolved or not. */
interface TaskItem : SchedulerEvent
