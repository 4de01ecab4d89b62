package app.models

/** A model option row's model and option (RecomposeLambda variant 8); no file calls a member. */
class ModelInfo
class ModelOption
