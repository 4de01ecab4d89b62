/*
 * Immutable bundle of state and callbacks for an automation home section: threads, ids, optional
 * groups, collapse and show-more controls, paging window, and a cloud page with its loader.
 */
package app.chat

import app.automation.CloudAutomationGroupState

internal data class AutomationHomeSection(
    val onlineOnly: Boolean,
    val threads: List<*>,
    val ids: Set<*>,
    val groups: List<*>?,
    val collapsed: Boolean,
    val toggle: () -> Unit,
    val limit: Int,
    val showMore: () -> Unit,
    val pagedWindow: PagedWindow?,
    val retry: () -> Unit,
    val cloudPage: CloudAutomationGroupState?,
    val loadCloudPage: () -> Unit,
    val onCloudGroupContext: ((Any?, Any?, Any?) -> Unit)?,
)
