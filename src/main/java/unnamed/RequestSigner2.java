/*
 * Builds signature strings from a request map and hashes them with Digester.md5. Each builder
 * joins label-value pairs, where the label is a constant and the value comes from the map or is a
 * fixed value, in a fixed order with its own separator. The fourth method hashes the clock
 * instead. All methods are static and share no state, so they can be called in any order.
 */
package unnamed;

import java.util.Map;

public class RequestSigner2 {

    /**
     * Hashes the basic fields of the request map.
     */
    public static String buildBasePayload(final Map<String, String> d) {
        // Each label constant is followed directly by its value, and pairs are joined by SEP_1. A
        // key missing from the map gives null, which StringBuilder.append writes as the text
        // "null" instead of failing.
        final StringBuilder sb = new StringBuilder();
        sb.append(SignConstants.PARTS_A[0]).append(d.get(SignConstants.KEY_MAIN))
                .append(Separators.SEP_1)
                .append(SignConstants.PARTS_A[3]).append(PrefixValues.KEY_PREFIX)
                .append(Separators.SEP_1)
                .append(SignConstants.PARTS_A[5]).append("1")
                .append(Separators.SEP_1)
                .append(SignConstants.PARTS_A[1]).append(d.get(SignConstants.PARTS_B[6]))
                .append(Separators.SEP_1)
                .append(SignConstants.KEYS[10]).append(d.get(SignConstants.KEY_TAIL));
        // No clock or random input is used, so equal map contents always produce the same digest.
        return Digester.md5(sb.toString());
    }

    /**
     * Hashes an extended set of fields of the request map.
     */
    public static String buildExtendedPayload(final Map<String, String> d) {
        // Lookup keys come partly from SignConstants and partly from KeyFormat.formatInt applied
        // to small integers such as 2 or 7.
        final String v2 = d.get(SignConstants.KEYS[2]);
        final String v4 = d.get(SignConstants.KEY_ONE);
        final String v6 = d.get(SignConstants.KEY_TWO);
        final String v1 = d.get(KeyFormat.formatInt(2));
        final String v3 = d.get(KeyFormat.formatInt(3));
        final String v7 = d.get(KeyFormat.formatInt(7));
        final String v8 = d.get(KeyFormat.formatInt(8));

        final StringBuilder sb = new StringBuilder();
        // Pairs are joined by SEP_2, and their order matters because swapping any two changes the
        // digest. Two pairs carry fixed values, the literal "1" and CacheValues.CACHE_KEY, so
        // those parts are the same for every request.
        sb.append(SignConstants.KEYS[2]).append(v2)
                .append(Separators.SEP_2)
                .append(SignConstants.PARTS_A[0]).append(d.get(SignConstants.KEY_MAIN))
                .append(Separators.SEP_2)
                .append(SignConstants.PARTS_A[5]).append("1")
                .append(Separators.SEP_2)
                .append(SignConstants.KEYS[1]).append(v1)
                .append(Separators.SEP_2)
                .append(SignConstants.KEYS[5]).append(v3)
                .append(Separators.SEP_2)
                .append(SignConstants.KEYS[7]).append(CacheValues.CACHE_KEY)
                .append(Separators.SEP_2)
                .append(SignConstants.KEY_TS).append(v6)
                .append(Separators.SEP_2)
                .append(SignConstants.KEYS[10]).append(v7)
                .append(Separators.SEP_2)
                .append(SignConstants.KEY_SIGN).append(v8);
        return Digester.md5(sb.toString());
    }

    /**
     * Hashes the full set of fields of the request map.
     */
    public static String buildFullPayload(final Map<String, String> d) {
        // Keys are produced by KeyFormat.formatPrefixed from an index, and each local is named
        // after its index.
        final String v0 = d.get(KeyFormat.formatPrefixed(0));
        final String v1 = d.get(KeyFormat.formatPrefixed(1));
        final String v2 = d.get(KeyFormat.formatPrefixed(2));
        final String v3 = d.get(KeyFormat.formatPrefixed(3));
        final String v4 = d.get(KeyFormat.formatPrefixed(4));
        KeyFormat.formatPrefixed(5);
        final String v6 = d.get(KeyFormat.formatPrefixed(6));
        final String v11 = d.get(KeyFormat.formatPrefixed(11));
        final String v14 = d.get(KeyFormat.formatPrefixed(14));
        final String v16 = d.get(KeyFormat.formatPrefixed(16));
        final String v21 = d.get(KeyFormat.formatPrefixed(21));
        final String v22 = d.get(KeyFormat.formatPrefixed(22));
        final String v24 = d.get(KeyFormat.formatPrefixed(24));
        final String v25 = d.get(KeyFormat.formatPrefixed(25));

        final StringBuilder sb = new StringBuilder();
        // Pairs are joined by SEP_3 and appended in a different order from the indices: v3 comes
        // first, then v0, v1, v2, v4, and later v22 before v16. The pair labelled PARTS_C[7]
        // carries SignConstants.KEY_END rather than a map value.
        sb.append(SignConstants.PARTS_A[5]).append(v3)
                .append(Separators.SEP_3)
                .append(SignConstants.PARTS_C[0]).append(v0)
                .append(Separators.SEP_3)
                .append(SignConstants.KEY_ID).append(v1)
                .append(Separators.SEP_3)
                .append(SignConstants.KEYS[12]).append(v2)
                .append(Separators.SEP_3)
                .append(SignConstants.PARTS_A[0]).append(v4)
                .append(Separators.SEP_3)
                .append(SignConstants.PARTS_C[7]).append(SignConstants.KEY_END)
                .append(Separators.SEP_3)
                .append(SignConstants.KEY_TOKEN).append(v6)
                .append(Separators.SEP_3)
                .append(SignConstants.KEYS[5]).append(v11)
                .append(Separators.SEP_3)
                .append(SignConstants.PARTS_C[3]).append(v22)
                .append(Separators.SEP_3)
                .append(SignConstants.KEY_SEP).append(v16)
                .append(Separators.SEP_3)
                .append(SignConstants.KEY_TS).append(v25)
                .append(Separators.SEP_3)
                .append(SignConstants.KEY_ORDER).append(v21)
                .append(Separators.SEP_3)
                .append(SignConstants.KEYS[3]).append(v14)
                .append(Separators.SEP_3)
                .append(SignConstants.PARTS_C[6]).append(v24);
        return Digester.md5(sb.toString());
    }

    /**
     * Hashes the current time in milliseconds.
     */
    public static String currentTimestamp() {
        // Concatenating with "" turns the millisecond count into its decimal text, for example
        // 1700 becomes "1700", before hashing. Two calls within the same millisecond therefore
        // return the same digest.
        return Digester.md5("" + System.currentTimeMillis());
    }
}
