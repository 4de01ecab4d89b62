package app.session2;

import java.util.List;

public abstract class StringListJson {
    // JSON adapter for a list of strings
    public static final B9.l_2 ADAPTER;

    static {
        B9.J_2 builder = new B9.J_2();
        // Adapter built once at class load for the List of String type and shared by all callers.
        ADAPTER = new B9.M_2(builder).b(B9.T_2.f(List.class, String.class), C9.f_2.a, null);
    }
}
