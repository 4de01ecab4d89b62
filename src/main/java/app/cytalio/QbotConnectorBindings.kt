package app.cytalio

/**
 * 连接器设置面板绑定上下文。
 *
 * @property controller 连接器页面 ViewModel。
 * @property records 连接器显示记录。
 * @property enabled 当前是否允许修改。
 * @property upgrade 升级行为。
 * @property activeId 当前选中的连接器 id。
 */
internal data class QbotConnectorBindings(
    val controller: QbotConnectorViewModel,
    val records: kotlin.collections.Map<String, QbotConnectorDisplay>,
    val enabled: Boolean,
    val upgrade: () -> kotlin.Unit,
    val activeId: String?,
)
