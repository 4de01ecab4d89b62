/*
 * Builds a kind 6 ActionTask around the stored response and returns checkAccount's result, which
 * may be null.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfileResponse

/**
 * 通过 [QbotRepository.checkAccount] 执行类型 6 的 [ActionTask]。
 */
class ProfileLoadJob2(
    private val service: QbotRepository,
    private val response: QbotProfileResponse,
) {
    suspend fun run(): Any? =
        this.service.checkAccount(
            ActionTask(this.service, 6, this.response),
        )
}
