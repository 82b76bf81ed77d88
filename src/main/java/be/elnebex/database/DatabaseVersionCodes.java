/*
 * Holds the database schema version numbers, and CURRENT points to the newest. performUpdate
 * accepts only an unchanged version and returns the database as it is.
 */
package be.elnebex.database;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseVersionCodes {

	public static final int V1_01_02_2013 = 1;
	public static final int V2_06_06_2013 = 2;

	public static final int CURRENT = V2_06_06_2013;

	public static SQLiteDatabase performUpdate(SQLiteDatabase database, int oldVersion, int newVersion) throws IllegalArgumentException
	{
		if (oldVersion != newVersion)
			throw new IllegalArgumentException("The database could not be recovered");

		return database;
	}
}
