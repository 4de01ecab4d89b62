/*
 * Projects one TaskActivityContent into a LiveActivityPresentation that every renderer shares.
 * buildPresentation derives the label, colour, icon and buttons from overallState, uses the first
 * TaskActivityItem as the primary task for single-task text, and builds summary and detail rows
 * when totalCount exceeds one. labelFor supplies each localized state word through
 * languageManager. The class keeps no mutable state, so each call depends only on its input and
 * the current clock.
 */
package app.liveactivity

import app.diagnostics.AppLocalization
import app.model.TaskActivityContent
import app.model.TaskActivityItem
import app.model.ToolApprovalAction
import app.model.ToolRunState
import app.inject.ExtraDependency
import java.util.Locale

/**
 * 灵态表象计算点
 *
 * 把 TaskActivityContent 算成各渲染层共用的 LiveActivityPresentation
 */
internal class LiveActivityPresenter(
	private val languageManager: AppLocalization,
	/** 链路不读 */
	@Suppress("UNUSED_PARAMETER") options: ExtraDependency,
) {
	fun buildPresentation(content: TaskActivityContent): LiveActivityPresentation {
		val agg = content.compactText
		// Items that are not TaskActivityItem are dropped, so primary is the first such item,
		// while multi mode still follows totalCount rather than this list's size.
		val tasks = content.tasks.filterIsInstance<TaskActivityItem>()
		val state = content.overallState
		val isMulti = content.totalCount > 1

		val stateLabel = labelFor(state)
		// Example: topStateCount 2 gives "2 " followed by the state label.
		val headerText = if (isMulti) "${content.topStateCount} $stateLabel" else stateLabel
		val primary = tasks.firstOrNull()
		// A blank title or a missing primary falls back to compactText.
		val primaryTitle = when {
			isMulti -> headerText // 多任务恒用汇总句
			primary != null -> primary.displayTitle.ifBlank { agg } // 单任务 标题工具名 为空再用汇总句
			else -> agg
		}
		val accentColorRes = when (state) {
			ToolRunState.AWAITING_APPROVAL,
			ToolRunState.NEEDS_INPUT,
				-> R.color.wn

			ToolRunState.RUNNING -> R.color.so
			ToolRunState.FAILED -> R.color.fatal
			ToolRunState.COMPLETED,
			ToolRunState.CANCELLED,
				-> R.color.lp

		}
		val contentIconRes = when (state) {
			ToolRunState.RUNNING -> R.drawable.so2
			ToolRunState.AWAITING_APPROVAL -> R.drawable.reimbursement45
			ToolRunState.NEEDS_INPUT -> R.drawable.reimbursement48
			ToolRunState.FAILED -> R.drawable.reimbursement59
			ToolRunState.COMPLETED,
			ToolRunState.CANCELLED,
				-> R.drawable.small1
		}
		// 完成态优先用改动统计 否则退回参数行
		val secondary = if (state == ToolRunState.COMPLETED) {
			// The elvis below applies to this whole if, so non-completed states and completed ones
			// without usable stats both fall back to secondaryArgs. Example: added 5, deleted 2,
			// filesChanged 3 gives "5+ 2- · 3 files".
			primary?.completionStats?.let { s ->
				val diffStats = listOfNotNull(
					s.added?.let { "${it}+" },
					s.deleted?.let { "${it}-" },
				)
					.joinToString(" ")
					.ifBlank { null }
				listOfNotNull(
					diffStats,
					s.filesChanged?.let { "$it files" },
				)
					.ifEmpty { null }
					?.joinToString(" · ")
			}
		} else {
			null
		}
			?: content.secondaryArgs.map { it.toString() }
				.filter { it.isNotBlank() }
				.ifEmpty { null }
				?.joinToString(" · ")

		val rows = if (isMulti) {
			tasks.take(3).map { task ->
				// 运行中显示已运行时长 否则显示状态词
				val trailing = if (task.state == ToolRunState.RUNNING) {
					// stateChangedAt is treated as epoch seconds, and a negative gap clamps to
					// zero. Minutes are not capped, so 3725 s shows "62:05".
					val elapsed = (System.currentTimeMillis() / 1000 - task.stateChangedAt).coerceAtLeast(0L)
					String.format(Locale.US, "%02d:%02d", elapsed / 60, elapsed % 60)
				} else {
					labelFor(task.state)
				}
				LiveRow(task.displayTitle, trailing)
			}
		} else {
			emptyList()
		}
		val moreText = if (isMulti) {
			val hidden = content.hiddenCount
			// hiddenCount is taken from content as is, and nothing here ties it to the three rows
			// taken above.
			if (hidden > 0) languageManager.getString(R.string.n_nq, hidden) else null
		} else {
			null
		}
		val runningSinceEpochSec = if (state == ToolRunState.RUNNING) content.earliestStartedAt else null

		// 宁缺勿错 奇形时 差集为空 按钮集合为空
		val buttons = when (state) {
			ToolRunState.AWAITING_APPROVAL -> {
				// Approve and reject appear only for exactly one task whose secondaryActions
				// include both REJECT and ALLOW, always in the order reject then allow. Any other
				// shape yields no buttons.
				if (content.totalCount != 1) {
					emptyList()
				} else {
					val offered = content.secondaryActions
					if (!offered.any { it == ToolApprovalAction.REJECT } || !offered.any { it == ToolApprovalAction.ALLOW }) {
						emptyList()
					} else {
						listOf(
							ActionChoice.REJECT,
							ActionChoice.ALLOW,
						)
					}
				}
			}

			ToolRunState.NEEDS_INPUT -> listOf(ActionChoice.VIEW)
			ToolRunState.COMPLETED -> listOf(ActionChoice.REVIEW)
			ToolRunState.FAILED -> listOf(ActionChoice.VIEW)
			ToolRunState.RUNNING -> emptyList()
			ToolRunState.CANCELLED -> emptyList()
		}

		// Prompt states prefer promptText, then the title, then compactText, while other states
		// skip the prompt.
		val bodyText = when {
			(state == ToolRunState.AWAITING_APPROVAL ||
				state == ToolRunState.NEEDS_INPUT) &&
				primary != null -> primary.promptText.ifBlank { primary.displayTitle.ifBlank { agg } }

			primary != null -> primary.displayTitle.ifBlank { agg }
			else -> agg
		}
		val contextLine = if (isMulti || primary == null) {
			""
		} else {
			listOf(
				primary.machineName,
				primary.directory,
			).filter { row -> row.isNotBlank() }.joinToString(" · ")
		}
		val autoExpand = state != ToolRunState.RUNNING

		val detailRows = if (isMulti) {
			tasks.take(2).map { task ->
				val asPrompt = task.promptText.ifBlank { task.displayTitle }
				"${labelFor(task.state)}：$asPrompt"
			}
		} else {
			emptyList()
		}
		val detailMoreText = if (isMulti) {
			// Unlike moreText, this count is totalCount minus the two detail rows, so totalCount 5
			// gives 3.
			val detailHidden = content.totalCount - 2
			if (detailHidden > 0) languageManager.getString(R.string.n_nq, detailHidden) else ""
		} else {
			""
		}

		return LiveActivityPresentation(
			state = state,
			isMulti = isMulti,
			stateLabel = stateLabel,
			headerText = headerText,
			accentColorRes = accentColorRes,
			contentIconRes = contentIconRes,
			moreText = moreText,
			rows = rows,
			primaryTitle = primaryTitle,
			secondaryText = secondary,
			runningSinceEpochSec = runningSinceEpochSec,
			buttons = buttons,
			bodyText = bodyText,
			contextLine = contextLine,
			autoExpand = autoExpand,
			detailRows = detailRows,
			detailMoreText = detailMoreText,
		)
	}

	/**
	 * This when has no else branch, so a new ToolRunState value fails to compile here and in the
	 * other state switches until it is mapped.
	 */
	private fun labelFor(state: ToolRunState): String = when (state) {
		ToolRunState.RUNNING -> languageManager.getString(R.string.n_nx)
		ToolRunState.AWAITING_APPROVAL -> languageManager.getString(R.string.n_nm)
		ToolRunState.NEEDS_INPUT -> languageManager.getString(R.string.n_np)
		ToolRunState.COMPLETED -> languageManager.getString(R.string.n_no)
		ToolRunState.FAILED -> languageManager.getString(R.string.n_nu)
		ToolRunState.CANCELLED -> languageManager.getString(R.string.n_nw)
	}
}
