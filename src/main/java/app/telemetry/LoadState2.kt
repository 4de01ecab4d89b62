package app.telemetry

/** The task list's load state as its render tracking reads it: the snapshot of its latest load (null before one). */
class LoadState2(val snapshot: TaskListRenderSnapshot?)
