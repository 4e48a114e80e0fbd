/*
 * Null-safe emptiness test for any collection, where null counts the same as empty.
 */
package uk.co.norralio.routesync.util;

import java.util.Collection;

public final class CollectionsUtil {

    private CollectionsUtil() {

    }

    public static boolean isEmpty(Collection<?> coll) {
        return coll == null || coll.isEmpty();
    }
}
