package app.session2

import app.plan.PlanFetcher
import app.sync.Delayer

/**
 * 延迟回调挂起函数，根据 [variant] 选择不同的执行策略。
 * variant=0 时调用 Delayer 中 fetcher 的 fetch()；其余情况调用 Delayer.delay()。
 */
internal class DelayCallback(
    private val delayer: Delayer,
    private val variant: Int,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return when (variant) {
            // A fetcher that is not a PlanFetcher throws ClassCastException here.
            0 -> (delayer.fetcher as PlanFetcher).fetch()
            else -> delayer.delay()
        }
    }
}
