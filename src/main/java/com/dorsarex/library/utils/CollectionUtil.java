/*
 * Null-tolerant list emptiness check.
 */
package com.dorsarex.library.utils;

import java.util.List;

public class CollectionUtil {

    /**
     * True for null too.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
