package app.liveactivity

/** The island protocol a focus notification is rendered for (XiaomiRenderModel.protocol); no file names its values. */
internal enum class IslandProtocol
