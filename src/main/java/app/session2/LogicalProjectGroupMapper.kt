/*
 * Converts a server response of sessions grouped by logical project into one page of group models
 * for a user. Each group's kind, sessions and presentation are rebuilt from its DTO, with SSH host
 * details and a workspace name source read from loosely typed maps.
 */
package app.session2

import app.model.LogicalProjectGroup
import app.model.LogicalProjectGroupsPage
import app.model.LogicalProjectGroupsQuery
import app.model.ProjectKind
import com.alnevio.mobile.data.repositories.ControlLogicalProjectGroupsResponse
import com.alnevio.mobile.domain.entities.LogicalProjectPresentation
import com.alnevio.mobile.domain.entities.WorkspaceNameSource

suspend fun mapLogicalProjectGroups(
    query: LogicalProjectGroupsQuery,
    response: ControlLogicalProjectGroupsResponse,
    userID: String,
    environmentsByID: Map<String, *>,
): LogicalProjectGroupsPage {
    // A null or differently named grouping fails this check with IllegalArgumentException;
    // surrounding whitespace and letter case are ignored.
    require(response.groupBy?.trim().equals("logical_project", ignoreCase = true)) {
        "Unexpected grouped response type"
    }
    // An unrecognised group kind throws IllegalStateException and aborts the whole page.
    // nextOffset is offset plus limit whatever the group count, so offset 40 and limit 20 give 60.
    return LogicalProjectGroupsPage(
        groups = response.groups.map { dto ->
            val kind = when (dto.kind.trim().lowercase()) {
                "workspace" -> ProjectKind.WORKSPACE
                "cloud" -> ProjectKind.CLOUD
                "chats" -> ProjectKind.CHATS
                else -> error("Unexpected logical project kind: ${dto.kind}")
            }
            // The partition supplies the threads, voice conversations and ordered session IDs
            // stored on the group below.
            val partition = dto.sessions.partitionSessions(userID, environmentsByID)
            // Builds one SSH address per non-voice session. A hostname containing ':' is bracketed
            // and a port in 1..65535 is appended, while a blank hostname falls back to the host
            // name. For example, hostname fe80::1 with port 22 gives [fe80::1]:22. Only a single
            // distinct result is kept, so differing hosts or none give null.
            val host = dto.sessions
                .filterNot { it.isVoiceSession }
                .mapNotNull { session ->
                    ((session.sessionContext?.extra?.execution as? Map<*, *>)?.get("host") as? Map<*, *>)
                        ?.takeIf { it["kind"] == "ssh" }
                        ?.let { host ->
                            (host["hostname"] as? String)
                                ?.trim()
                                ?.takeIf(String::isNotEmpty)
                                ?.let { raw -> if (':' in raw) "[$raw]" else raw }
                                ?.let { address -> (host["port"] as? Number)?.toInt()?.takeIf { it in 1..65_535 }?.let { "$address:$it" } ?: address }
                                ?: (host["name"] as? String)?.trim()?.takeIf(String::isNotEmpty)
                        }
                }
                .distinct()
                .singleOrNull()
            // Host kind comes from the first non-voice session alone. When present, it goes into a
            // copy of the presentation, and the SSH address goes in only when that kind is ssh;
            // otherwise the DTO presentation passes through.
            LogicalProjectGroup(
                key = dto.key,
                kind = kind,
                displayName = dto.displayName,
                sessionCount = dto.sessionCount,
                lastSessionAt = dto.lastSessionAt?.let(ApprovalCardParser::parseTimestamp),
                sessions = partition.threads,
                hasMore = dto.hasMore,
                disambiguator = dto.disambiguator,
                presentation = (
                    (
                        (
                            dto.sessions.firstOrNull { !it.isVoiceSession }
                                ?.sessionContext?.extra
                                ?.execution as? Map<*, *>
                            )?.get("host") as? Map<*, *>
                        )?.get("kind") as? String
                    )
                    ?.let { kind ->
                        (dto.presentation ?: LogicalProjectPresentation()).copy(
                            workspaceHostKind = kind,
                            workspaceTargetDeviceName = host.takeIf { kind == "ssh" },
                        )
                    } ?: dto.presentation,
                voiceConversations = partition.voiceConversations,
                orderedSessionIDs = partition.orderedSessionIDs,
            ).let { group ->
                group.copy(
                    presentation = (group.presentation ?: LogicalProjectPresentation()).copy(
                        workspaceNameSource = (dto.workspaceNameSource as? Map<*, *>)
                            ?.let { source ->
                                val environmentId = (source["environment_id"] as? String)
                                    ?.takeUnless { it.isBlank() }
                                val workspaceId = (source["workspace_id"] as? String)
                                    ?.takeUnless { it.isBlank() }
                                // Both IDs must be non-blank, and the result is then dropped
                                // unless the group is a workspace, so other kinds get a null name
                                // source. The outer copy also ensures the presentation is never
                                // null.
                                if (environmentId != null && workspaceId != null) {
                                    WorkspaceNameSource(environmentId, workspaceId)
                                } else {
                                    null
                                }
                            }
                            ?.takeIf { kind == ProjectKind.WORKSPACE },
                    ),
                )
            }
        },
        hasMore = response.hasMore,
        nextOffset = query.offset + query.limit,
        usesDeviceGrouping = query.usesDeviceGrouping,
    )
}
