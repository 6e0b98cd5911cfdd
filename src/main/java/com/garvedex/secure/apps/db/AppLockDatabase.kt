/*
 * A Room database of AppLock rows, reached through one lazily built instance that hands out the
 * AppLockDao. When the schema version changes, Room drops and recreates the tables instead of
 * migrating them. The callback's open and create hooks do nothing.
 */
package com.garvedex.secure.apps.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dao.AppLockDao
import app.lock.model.AppLock

@Database(entities = [AppLock::class], version = 1, exportSchema = false)
abstract class AppLockDatabase : RoomDatabase() {
    abstract fun appLockDao(): AppLockDao

    companion object {
        private var instance: AppLockDatabase? = null
        fun getInstance(context: Context): AppLockDatabase? {
            if (instance == null) {

                synchronized(AppLockDatabase::class) {

                    // Uses the application context, so the database never holds on to an Activity,
                    // and stores its data in the file app_database.
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        AppLockDatabase::class.java,
                        "app_database"
                    )
                        .fallbackToDestructiveMigration()
                        .addCallback(DatabaseCallback())
                        .build()

                }

            }
            return instance
        }

        class DatabaseCallback : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {}
        }
    }
}
