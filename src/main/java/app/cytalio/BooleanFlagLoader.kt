/*
 * Asks the repository for one boolean and publishes it as the produced state value.
 */
package app.cytalio

import androidx.compose.runtime.ProduceStateScope
import app.model.AuthSession

/**
 * 布尔标志加载器：请求仓库并把结果写入生成的状态。
 *
 * @property startupContext 启动上下文。
 * @property session 认证会话。
 * @property enabled 请求时传给仓库的标志。
 */
class BooleanFlagLoader(
  private val startupContext: StartupContext,
  private val session: AuthSession,
  private val enabled: Boolean?,
) : suspend (ProduceStateScope<Boolean>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Boolean>) {
        // A null enabled is sent as false, because only true compares equal to true.
        val value = (startupContext.processRuntime as QbotRepository)
            .updateBotProperty(session.accessToken, enabled == true)
        scope.value = value
    }
}
