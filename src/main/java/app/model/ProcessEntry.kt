package app.model

/** One step of process output shown before or after a tool use. */
class ProcessEntry
