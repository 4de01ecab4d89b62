package tasks

/** Runs the scheduled tasks; callers use no member of it. */
interface Executor2
