package app.voice4

/** One event of the realtime voice scheduler stream, such as a dispatch input boundary. */
interface SchedulerEvent
