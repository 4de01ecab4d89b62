package labels

/** A detail row's label style (ThemedLambda kind 18); no file calls a member. */
class LabelStyle
