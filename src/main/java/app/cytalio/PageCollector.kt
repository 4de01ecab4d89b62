/*
 * Keeps only the latest emitted page by overwriting pageRef's element on each emit.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage
import kotlin.jvm.internal.Ref

class PageCollector(private val pageRef: Ref.ObjectRef<QbotPage?>) {
    suspend fun emit(value: QbotPage) {
        pageRef.element = value
    }
}
