package app.model

/** An event of a native task operation. */
interface NativeTaskEvent : Marker
