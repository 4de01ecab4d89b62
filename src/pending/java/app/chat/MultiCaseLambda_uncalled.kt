package app.chat

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Kinds of the R8 bag MultiCaseLambda that no file constructs (20, 21), over a member no file
// declares (the semantics helper H1.w_2.a); moved here line for line (kinds 12 and 16 back in the class, chatM s50).
internal fun multiCaseLambdaUncalled(kind: Int, p1: Any?): Any? = when (kind) {

20 -> {

p1 as SemanticsPropertyReceiver

H1.w_2.a(p1)

Unit

}

21 -> {

p1 as SemanticsPropertyReceiver

H1.w_2.a(p1)

Unit

}

else -> null
}
