package com.garvedex.secure.apps.workmanager

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.garvedex.secure.apps.services.LockServices

/**
 * Enqueued by LockServices every 15 minutes: starts the service again if the system stopped it
 * (a foreground start from Android O on).
 */
class RestartServiceWork(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        ContextCompat.startForegroundService(applicationContext, Intent(applicationContext, LockServices::class.java))
        return Result.success()
    }
}
