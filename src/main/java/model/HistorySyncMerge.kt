package model

import app.model.TimelineSupport
import app.model.VmHistorySync
import app.session2.toHistorySync
import com.alnevio.mobile.data.repositories.VmSyncDto

/** The session's stored history sync merged with a page's, as a notification's is (TimelineSupport.mergeRevision). */
fun mergeHistorySync(stored: VmHistorySync?, incoming: VmSyncDto?): VmHistorySync? =
    TimelineSupport.mergeRevision(stored, incoming?.toHistorySync())
