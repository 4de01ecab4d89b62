package app.liveactivity

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.model.ToolRunState

/**
 * 涌灵动岛灵态体内容的纯渲染结构
 *
 * 由 LiveActivityPresenter 从 TaskActivityContent
 * 单向投影
 * 不含任何协议渲染字段
 * 也不含 compactText
 */
internal data class LiveActivityPresentation(
	val state: ToolRunState,
	/** 是否多任务摘要 */
	val isMulti: Boolean,
	/** 卡片内状态标签 例单等待批准 或 已完成 */
	val stateLabel: String,
	/** 面板主标题 多任务为汇总句 单任务为状态标签 */
	val headerText: String,
	/** 状态色资源 */
	@ColorRes val accentColorRes: Int,
	/** 位图图标 */
	@DrawableRes val contentIconRes: Int,
	/** 通知首行主标题 */
	val primaryTitle: String,
	/** 首行补充参数 拼好的单行 */
	val secondaryText: String?,
	/** 多任务子行 最多三条 */
	val rows: List<LiveRow>,
	/** 还有 N 项 */
	val moreText: String?,
	/** 运行态时间锚点 */
	val runningSinceEpochSec: Long?,
	/** 交互按钮 */
	val buttons: List<ActionChoice>,
	/** 正文 */
	val bodyText: String,
	/** 底部上下文行 机器名与文件夹 */
	val contextLine: String,
	val detailRows: List<String>,
	val detailMoreText: String,
	val autoExpand: Boolean,
)
