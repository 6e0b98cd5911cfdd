package app.dao

/**
 * Declares no members; the repository casts it to AppListDaoImpl for every call.
 */
interface AppLockDao
