package app.setup;

import r7.l_2;

public abstract class b_2 implements g_2.c_2 {
    private final l_2 m;
    private final g_2.c_2 n;

    public b_2(g_2.c_2 baseKey, l_2 safeCast) {
        s7.l_2.e(baseKey, "baseKey");
        s7.l_2.e(safeCast, "safeCast");
        m = safeCast;
        // Nested keys all point to the topmost base key.
        n = baseKey instanceof b_2 ? ((b_2) baseKey).n : baseKey;
    }

    /**
     * True for this key itself or for its topmost base key; any other key, including sibling
     * subkeys of the same base, gives false.
     */
    public final boolean a(g_2.c_2 key) {
        s7.l_2.e(key, "key");
        return key == this || n == key;
    }

    /**
     * Applies the stored safeCast function to the element; the result is cast to an element, so
     * the function has to return one.
     */
    public final g_2.b_2 b(g_2.b_2 element) {
        s7.l_2.e(element, "element");
        return (g_2.b_2) m.j(element);
    }
}
