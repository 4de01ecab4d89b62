package app.liveactivity

import app.model.TaskActivityContent
import app.model.TaskActivityEnvelope

/**
 * 灵态渲染指令
 */
data class LiveActivityRenderCommand(
	val tag: String,
	val numericId: Int,
	val envelope: TaskActivityEnvelope,
	/** 灵态实体 */
	val content: TaskActivityContent,
	/** 渲染模式 */
	val mode: app.liveactivity.RenderMode,
)
