package app.chat;

import app.cytalio.DefaultValueSupplier;

public abstract class CacheHolder {

    /**
     * One shared instance, whose default comes from the supplier built with 17.
     */
    public static final O0.c1_2 local = new O0.c1_2(new DefaultValueSupplier(17));

    public static final O0.c1_2 getInstance() {
        return local;
    }
}
