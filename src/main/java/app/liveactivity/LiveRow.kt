package app.liveactivity

/** 多任务子行 渲染中立 */
data class LiveRow(
	val title: String,
	/** 运行中为计时 否则为状态词 */
	val trailing: String,
)
