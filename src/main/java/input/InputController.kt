package input

/** The composer bar's input controller (ThemedLambda kind 10); no file calls a member. */
class InputController
