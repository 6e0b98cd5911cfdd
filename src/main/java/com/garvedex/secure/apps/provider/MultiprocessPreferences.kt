package com.garvedex.secure.apps.provider

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings store. Every accessor reads and writes the same preferences file, so a value
 * written by one part (Settings, say) is the value that MainActivity and LockServices read.
 */
class MultiprocessPreferences private constructor(private val preferences: SharedPreferences) {

    operator fun get(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    operator fun get(key: String, default: String): String = preferences.getString(key, default) ?: default

    operator fun get(key: String, default: Int): Int = preferences.getInt(key, default)

    fun getBoolean(key: String, default: Boolean): Boolean = get(key, default)

    fun getString(key: String, default: String): String = get(key, default)

    fun getInt(key: String, default: Int): Int = get(key, default)

    fun edit() = MultiprocessSharedPreferences(preferences)

    /** Collects values and writes them together on apply or commit. */
    class MultiprocessSharedPreferences(private val preferences: SharedPreferences) {
        val values = HashMap<String, Any>()

        fun putString(key: String, value: String) = apply { values[key] = value }

        fun putBoolean(key: String, value: Boolean) = apply { values[key] = value }

        private fun editor(): SharedPreferences.Editor {
            val editor = preferences.edit()
            for ((key, value) in values) {
                when (value) {
                    is Boolean -> editor.putBoolean(key, value)
                    is Int -> editor.putInt(key, value)
                    else -> editor.putString(key, value.toString())
                }
            }
            return editor
        }

        fun apply() = editor().apply()

        fun commit() = editor().commit()
    }

    companion object {
        private const val NAME = "multiprocess_preferences"

        fun getPreferences(context: Context) =
            MultiprocessPreferences(context.getSharedPreferences(NAME, Context.MODE_PRIVATE))

        fun getDefaultSharedPreferences(context: Context) = getPreferences(context)

        fun getDefaultReader(context: Context) = getPreferences(context)

        fun getDefaultsForPackage(context: Context) = getPreferences(context)

        fun getEditor(context: Context) = getPreferences(context).edit()
    }
}
