package app.liveactivity

/**
 * 表象渲染结果
 */
sealed interface LiveActivityRenderResult
