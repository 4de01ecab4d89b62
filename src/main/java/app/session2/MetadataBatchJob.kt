/*
 * Turns a metadata batch response into a ConversationMetadataBatch. The mapped sessions are
 * filtered to the given environment, the counts are logged, and the IDs of every session whose
 * unread field is non-null are collected into a set.
 */
package app.session2

import app.core.AppUtils
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationMetadataBatch
import app.model.DeploymentTarget
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import app.voice.text.ToStringHelper
import com.alnevio.mobile.data.repositories.ControlSessionDTO
import com.alnevio.mobile.data.repositories.ControlSessionMetadataBatchResponse

internal class MetadataBatchJob(
  private val response: ControlSessionMetadataBatchResponse,
  private val sessionId: String,
  private val metadata: Map<String, RemoteEnvironment>,
  private val filter: EnvironmentType,
  private val source: DeploymentTarget,
  private val requestedIds: List<String>,
) {
  fun run(): ConversationMetadataBatch {
    // returnedCount counts the sessions left after the environment filter, so it can be lower than
    // the number of sessions in the response.
    val mobileThreads = AppUtils.filterThreadsForEnvironment(mapSessions(response.data, sessionId, metadata), filter)
    val name = source.name
    val requestedCount = requestedIds.size
    val returnedCount = mobileThreads.size
    val sessions = response.data
    var unreadKnown = 0
    if (!sessions.isEmpty()) {
      for (dto in sessions) {
        // Counts DTOs whose unread field is non-null, even when it is 0; the exception is thrown
        // only if the count wraps past Int.MAX_VALUE.
        if (dto.unread != null && ++unreadKnown < 0) {
          throw ArithmeticException("Count overflow has happened.")
        }
      }
    }
    AppLogger.log(
      LogLevel.INFO,
      "Corvia.State",
      ToStringHelper.prefixBuilder(requestedCount, "automation_metadata_batch backend=", name, " requested=", " returned=").append(returnedCount).append(" unread_known=").append(unreadKnown).toString(),
      null,
    )
    // Unread IDs come from the unfiltered response data. For example, DTOs with unread values 2,
    // null and 0 give unread_known=2 and two IDs.
    val withUnread = ArrayList<ControlSessionDTO>()
    for (dto in sessions) {
      if (dto.unread != null) {
        withUnread.add(dto)
      }
    }
    val unreadIds = ArrayList<String>(withUnread.size)
    for (dto in withUnread) {
      unreadIds.add(dto.sessionId)
    }
    // The set drops duplicate session IDs.
    val unreadIdSet = unreadIds.toSet()
    return ConversationMetadataBatch(mobileThreads, unreadIdSet)
  }
}
