package app.setup;

import java.io.Serializable;

import r7.p_2;

import s7.l_2;

/**
 * Empty context: combining returns the other side, folding returns the initial value unchanged,
 * lookups find nothing, and removing a key leaves it empty.
 */
public final class h_2 implements g_2, Serializable {
    /**
     * Single shared instance; the constructor is private, so no other instance can be made.
     */
    public static final h_2 m = new h_2();

    @Override
    public g_2 A(g_2 context) {
        l_2.e(context, "context");
        return context;
    }

    @Override
    public Object P(Object initial, p_2 operation) {
        l_2.e(operation, "operation");
        return initial;
    }

    @Override
    public g_2.b_2 c(g_2.c_2 key) {
        l_2.e(key, "key");
        // No element is ever stored here, so every key lookup gives null.
        return null;
    }

    @Override
    public g_2 e(g_2.c_2 key) {
        l_2.e(key, "key");
        return this;
    }

    @Override
    public int hashCode() {
        // Fixed hash value, matching that only this one instance exists.
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    private h_2() {}
}
