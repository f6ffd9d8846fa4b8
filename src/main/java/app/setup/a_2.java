package app.setup;

import r7.p_2;

import s7.l_2;

/**
 * Base for a context element bound to one fixed key; every context operation is forwarded to the
 * element interface's shared default logic.
 */
public abstract class a_2 implements g_2.b_2 {
    private final g_2.c_2 m;

    public a_2(g_2.c_2 key) {
        l_2.e(key, "key");
        // The key never changes after construction, so getKey always answers the same key.
        m = key;
    }

    // The context operations delegate to the element's default implementations.
    @Override
    public g_2 A(g_2 context) {
        return g_2.b_2.a_2.d(this, context);
    }

    @Override
    public Object P(Object initial, p_2 operation) {
        return g_2.b_2.a_2.a(this, initial, operation);
    }

    @Override
    public g_2.b_2 c(g_2.c_2 key) {
        return g_2.b_2.a_2.b(this, key);
    }

    @Override
    public g_2 e(g_2.c_2 key) {
        return g_2.b_2.a_2.c(this, key);
    }

    @Override
    public g_2.c_2 getKey() {
        return m;
    }
}
