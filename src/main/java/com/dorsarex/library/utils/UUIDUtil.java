/*
 * Random UUID as 32 hex characters without hyphens.
 */
package com.dorsarex.library.utils;

import java.util.UUID;

public class UUIDUtil {

    public static String generateUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
