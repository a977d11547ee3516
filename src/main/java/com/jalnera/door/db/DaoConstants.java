/*
 * Name and schema version of the SQLite file that DaoHelper opens.
 */
package com.jalnera.door.db;

class DaoConstants {

    public static final String DAO_NAME = "rishai.db";
    public static final int DAO_VERSION = 1;

}
