// Kind 28 of the indexed supplier bag beside this file (app/chat/IndexedSupplier.java): it reads the suggestion
// panel's guide local, which stands out of the build with the panel (app/chat/SuggestionsKt.uncalled.kt); no file
// constructs the bag with kind 28. Its case is moved here line for line, out of the build.
package app.chat;

import app.runtime.LocalProvider;

public final class IndexedSupplier {
    public final Object invoke() {
        switch (this.kind) {
            case 28: {
                LocalProvider local = SuggestionsKt.defaultLocals;
                return null;
            }
        }
    }
}
