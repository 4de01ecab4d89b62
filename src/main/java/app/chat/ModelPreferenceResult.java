/*
 * Immutable holder bundling a model id, a set of applied entries, a ModelPreference and a list of
 * failure messages. It provides field-by-field equals, hashCode and toString.
 */
package app.chat;

import java.util.ArrayList;
import java.util.Set;

public final class ModelPreferenceResult {

    public final String modelId;

    public final Set applied;

    public final ModelPreference value;

    /**
     * The list is mutable, so changing it after construction changes the results of equals and
     * hashCode.
     */
    public final ArrayList failureMessages;

    public ModelPreferenceResult(String modelId, Set applied, ModelPreference value, ArrayList failureMessages) {
        super();
        this.modelId = modelId;
        this.applied = applied;
        this.value = value;
        this.failureMessages = failureMessages;
    }

    /**
     * All four fields must be non-null, because equals and hashCode call methods on them directly.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ModelPreferenceResult)) {
            return false;
        } else {
            ModelPreferenceResult result = (ModelPreferenceResult)other;
            if (!this.modelId.equals(result.modelId)) {
                return false;
            } else if (!this.applied.equals(result.applied)) {
                return false;
            } else if (!this.value.equals(result.value)) {
                return false;
            } else {
                return this.failureMessages.equals(result.failureMessages);
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the fields as ((modelId*31 + applied)*31 + value)*31 + failureMessages, with
        // ordinary int overflow.
        int hash = this.modelId.hashCode() * 31 + this.applied.hashCode();
        hash = hash * 31 + this.value.hashCode();
        return hash * 31 + this.failureMessages.hashCode();
    }

    @Override
    public String toString() {
        return "ModelPreferenceResult(modelId=" + this.modelId + ", applied=" + this.applied + ", value=" + this.value + ", failureMessages=" + this.failureMessages + ")";
    }
}
