package items

/** An item row's data and the selection bar's filter (ThemedLambda kinds 2 and 3); no file calls a member. */
class ItemData
class ItemFilter
