package app.result

// The value ForwardingCallback kind 2 hands a Combiner; no file shows its members.
/** A response a [app.combine.Combiner] merges. */
interface Response
