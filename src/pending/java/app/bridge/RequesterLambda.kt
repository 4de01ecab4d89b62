package app.bridge

import kotlin.jvm.internal.Lambda

class RequesterLambda(
    @JvmField val requester: f1.d_2,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        // Every kind behaves the same here; kind is stored but not read.
        return (o as f1.x_2).g1(requester.a)
    }
}
