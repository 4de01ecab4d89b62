/*
 * Holds helpers built once from a context, a screenshot encoder and a coordinator, plus the last
 * event time, which starts at zero.
 */
package app.audit

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.avatar.AvatarHolder
import app.core2.TaggedWrapper
import app.voice4.DeviceInfoProvider
import app.session.Coordinator
import app.update.CallbackSinkAdapter
import app.voice4.LambdaDispatcher

class AuditDependencies(
    context: Context,
    screenshotImageEncoder: ScreenshotImageEncoder,
    coordinator: Coordinator,
) {
    var lastEventTime: Long = 0L
    val coordinatorWrapper = TaggedWrapper(coordinator)
    /**
     * Its handler posts to the main looper.
     */
    val dispatcher = AvatarHolder(21, Handler(Looper.getMainLooper()))
    val deviceInfoProvider = DeviceInfoProvider(context, 4)
    val lazyHolder = LambdaDispatcher(16)
    val encoderWrapper = CallbackSinkAdapter(27, screenshotImageEncoder)
}
