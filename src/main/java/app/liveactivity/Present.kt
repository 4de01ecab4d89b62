package app.liveactivity

import app.model.TaskActivityEnvelope

/** 以此信封呈现 */
data class Present(val envelope: TaskActivityEnvelope) : ActivitySnapshot
