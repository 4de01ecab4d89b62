package app.realtime

/** An event of a realtime voice session. */
interface RealtimeEvent
