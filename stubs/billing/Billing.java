/*
 * Stand-in for the app store's billing service, which this project cannot reach. It is not a
 * billing client: it knows of no purchase and answers "not paid" for every product.
 */
package billing;

public final class Billing {

    /** Products bought; nothing in the app adds to it, so every answer is "not paid". */
    private static final java.util.Set<String> purchased = new java.util.HashSet<>();

    private Billing() {
    }

    public static boolean isPurchased(String product) {
        return purchased.contains(product);
    }

    /** A purchase flow: the store is absent, so it always ends unpaid and reports false. */
    public static boolean purchase(String product) {
        return isPurchased(product);
    }
}
