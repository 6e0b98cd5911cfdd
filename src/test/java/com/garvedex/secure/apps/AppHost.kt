package com.garvedex.secure.apps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start: runs the app in its host (Robolectric) as a fresh install with two launchable apps,
 * prints the texts of the screen that opens and writes a PNG of it to target/start-screen.png.
 * Not part of the test suite: `mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    @Test
    fun start() {
        Host.installApp("com.example.notes", "Notes")
        Host.installApp("com.example.mail", "Mail")
        Host.startLibraryProviders()
        Host.grantAccess(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val window = (ShadowDialog.getLatestDialog()?.window ?: activity.window).decorView
        println("== screen texts")
        texts(window).forEach { println(it) }
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        window.layout(0, 0, window.measuredWidth, window.measuredHeight)
        val bitmap = Bitmap.createBitmap(window.measuredWidth, window.measuredHeight, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        window.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
