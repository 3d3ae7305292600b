package com.poly.base

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * SQLite over AppContextHolder's context and getDatabaseName(). The database opens on first use
 * and stays open until closeDb(); getInstance() is the lock every call holds.
 */
abstract class SqlDbHelper {
    private var db: SQLiteDatabase? = null

    abstract fun getDatabaseName(): String

    abstract fun getInstance(): SqlDbHelper

    private fun db(): SQLiteDatabase = db?.takeIf { it.isOpen }
        ?: AppContextHolder.getContext()!!
            .openOrCreateDatabase(getDatabaseName(), Context.MODE_PRIVATE, null)
            .also { db = it }

    /** Each row as ContentValues, keeping SQLite's integer, real, text and blob types. */
    fun query(
        table: String,
        columns: Array<String>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        groupBy: String?,
        having: String?,
        orderBy: String?,
        limit: String?
    ): List<ContentValues> = synchronized(getInstance()) {
        @Suppress("UNCHECKED_CAST")
        db().query(table, columns, selection, selectionArgs as Array<String>?, groupBy, having, orderBy, limit)
            .use { cursor ->
                val rows = ArrayList<ContentValues>()
                while (cursor.moveToNext()) {
                    val cv = ContentValues()
                    for (i in 0 until cursor.columnCount) {
                        val name = cursor.getColumnName(i)
                        when (cursor.getType(i)) {
                            Cursor.FIELD_TYPE_INTEGER -> cv.put(name, cursor.getLong(i))
                            Cursor.FIELD_TYPE_FLOAT -> cv.put(name, cursor.getDouble(i))
                            Cursor.FIELD_TYPE_BLOB -> cv.put(name, cursor.getBlob(i))
                            Cursor.FIELD_TYPE_NULL -> cv.putNull(name)
                            else -> cv.put(name, cursor.getString(i))
                        }
                    }
                    rows.add(cv)
                }
                rows
            }
    }

    /** Replaces a row with the same primary key. */
    fun insert(table: String, values: ContentValues): Long = synchronized(getInstance()) {
        db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun delete(table: String, whereClause: String?, whereArgs: Array<out String?>?): Int = synchronized(getInstance()) {
        @Suppress("UNCHECKED_CAST")
        db().delete(table, whereClause, whereArgs as Array<String>?)
    }

    /** columns is the parenthesised column list; the table is created only if it is not there. */
    fun createTable(name: String, columns: String) = synchronized(getInstance()) {
        db().execSQL("CREATE TABLE IF NOT EXISTS $name$columns")
    }

    fun closeDb() = synchronized(getInstance()) {
        db?.close()
        db = null
    }
}
