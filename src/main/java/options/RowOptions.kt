package options

/** An item row's options (ThemedLambda kind 2); no file calls a member. */
class RowOptions
