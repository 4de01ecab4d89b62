package tasks

/** Times the scheduled tasks; callers use no member of it. */
interface Timer
