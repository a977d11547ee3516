/*
 * String keys for intent extras that flag a removed account or a connection conflict.
 */
package com.jalnera.door.constants;

public class ExtraConstants {

    public static final String EXTRA_ACCOUNT_REMOVED = "account_removed";
    public static final String EXTRA_CONNECTION_CONFLICT = "connection_conflict";
}
