package app.image.request

import app.ui2.RenderOptions
import app.ui2.Tint
import imaging.DecodeOptions
import imaging.RequestContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import sources.RenderResult

// 在切換後的協程中，以各 Ref 當下持有的值執行引擎的解碼步驟
internal fun ImageEngine.fetchLambda(
    resultRef: Ref.ObjectRef<RenderResult>,
    decodeOptionsRef: Ref.ObjectRef<DecodeOptions>,
    request: Tint,
    data: Any?,
    renderOptionsRef: Ref.ObjectRef<RenderOptions>,
    listener: RequestContext
): suspend CoroutineScope.() -> Any? = {
    decodeSource(
        resultRef.element,
        decodeOptionsRef.element,
        request,
        data,
        renderOptionsRef.element,
        listener
    )
}
