package app.model

/** 过滤器：判断对象是否为 ToolUseBlock */
val ApprovalTypeFilter: (Any?) -> Boolean =
  { block ->
    block is ToolUseBlock
  }
