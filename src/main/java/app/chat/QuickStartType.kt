package app.chat

/**
 * The type of a quick start guide item, as the guide configuration names it ([value] is reported
 * as the item's guide_type). The composer's suggestion panel shows the items of one type.
 */
@JvmInline
value class QuickStartType(val value: String)

/** The guide's item filter and the suggestion panel's type are the item type under other names. */
typealias GuideItemType = QuickStartType

typealias SuggestionType = QuickStartType
