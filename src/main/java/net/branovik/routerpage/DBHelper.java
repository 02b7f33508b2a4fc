/*
 * Gives access to the bundled defaults.sqlite asset database through SQLiteAssetHelper. Its
 * column-name constants are shared with HomeActivity's queries.
 */
package net.branovik.routerpage;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DBHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "defaults.sqlite";
    private static final int DATABASE_VERSION = 11;

    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_PORT = "port";
    public static final String KEY_VENDOR = "vendor";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // With forced upgrade on, a stored copy older than version 11 is replaced by the asset
        // copy, and no upgrade scripts run.
        setForcedUpgrade();
    }
}
