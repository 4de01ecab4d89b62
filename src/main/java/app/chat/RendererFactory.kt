package app.chat

/**
 * The empty task list's animated artwork decoder (ChatHelpers.rememberImageState): passes the result's source and the options straight to ImageDecoderDecoder; renderContext is not used.
 */
class RendererFactory : coil.decode.Decoder.Factory {
    override fun create(
        result: coil.fetch.SourceResult,
        options: coil.request.Options,
        renderContext: coil.ImageLoader,
    ): coil.decode.Decoder {
        return coil.decode.ImageDecoderDecoder(result.source, options)
    }
}
