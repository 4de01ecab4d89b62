package app.diagnostics;

public abstract class ResultHolder {
   /**
    * Returns the wrapped value only for a LoadedState, and null for every other state.
    */
   public final Object getResult() {
      LoadedState loaded;
      if (this instanceof LoadedState) {
         loaded = (LoadedState) this;
      } else {
         loaded = null;
      }

      return loaded != null ? loaded.value : null;
   }
}
