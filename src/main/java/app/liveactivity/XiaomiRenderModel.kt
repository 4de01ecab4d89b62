package app.liveactivity

/**
 * 小米焦点通知渲染模型
 */
internal data class XiaomiRenderModel(
	val generationId: String,
	/** 抽象模板 */
	val template: LayoutType,
	val stateLabel: String,
	val bodyText: String,
	val contextLine: String,
	/** 多任务标题行 */
	val multiHeader: String,
	/** 多任务子行 */
	val multiRows: List<LiveRow>,
	/** 还有 N 项 */
	val moreText: String?,
	val compactText: String,
	val sequence: Long,
	val protocol: IslandProtocol,
	/** 超时分钟 */
	val expiresInMinutes: Int,
	/** 操作按钮序 */
	val actions: List<ActionChoice>,
	val businessScene: String = "task_progress",
	val iconPicKey: String = "miui.focus.pic_logo",
	/** 卡片主色 ARGB 串 */
	val accentColorArgb: String,
	val firstFloatExpanded: Boolean,
	val autoExpandOnUpdate: Boolean,
)
