package app.liveactivity

/** The abstract template a focus notification renders with (XiaomiRenderModel.template); no file names its values. */
internal enum class LayoutType
