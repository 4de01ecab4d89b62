package app.model

/** The extra request app.parcel2.TaskRunnable's two-argument constructor takes and does not keep. */
interface FetchRequest
