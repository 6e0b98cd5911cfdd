package com.garvedex.secure.apps

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.breakin.fragment.BreakInFragment
import app.breakin.fragment.DetailDialogFragment
import app.checklist.adapter.BreakInHolder
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import com.garvedex.secure.apps.services.CapturePhotoService
import me.zhanghai.android.patternlock.PatternUtils
import me.zhanghai.android.patternlock.PatternView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit.MILLISECONDS

/** The intruder photo and the Break-in tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [BreakInTest.JpegCamera::class])
class BreakInTest {
    /** A camera whose picture is a real 40x20 JPEG (Robolectric's own delivers an empty one). */
    @Implements(Camera::class)
    class JpegCamera : ShadowCamera() {
        @RealObject lateinit var camera: Camera

        @Implementation
        override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
            jpeg!!.onPictureTaken(jpeg(40, 20), camera)
        }
    }

    private val imageDir: File get() = Host.context.getDir("imageDir", Context.MODE_PRIVATE)

    private fun addCamera(id: Int, facing: Int) =
        ShadowCamera.addCameraInfo(id, Camera.CameraInfo().also { it.facing = facing })

    /** Starts the service with the intent the lock screens send on a wrong try. */
    private fun startCapture(): CapturePhotoService {
        val intent = Intent(Host.context, CapturePhotoService::class.java)
        return Robolectric.buildService(CapturePhotoService::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun wrongTryStoresFrontCameraPhotoRotated() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK)
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT)
        val service = startCapture()

        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        val files = imageDir.listFiles()!!
        assertEquals(1, files.size)
        assertTrue(files[0].name.startsWith("IMG_") && files[0].name.endsWith(".jpg"))
        val stored = BitmapFactory.Options().also { it.inJustDecodeBounds = true }
        files[0].readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size, stored) }
        assertEquals("image/jpeg" to (20 to 40), stored.outMimeType to (stored.outWidth to stored.outHeight))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun withoutFrontCameraNoPhotoAndServiceStops() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK)
        val service = startCapture()

        assertEquals(0, imageDir.listFiles()!!.size)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    private lateinit var tab: BreakInFragment

    /** Two photos in imageDir (IMG_2 first on disk, older), then the app unlocked and its Break-in tab shown. */
    private fun openTab(): RecyclerView {
        File(imageDir, "IMG_2.jpg").apply { writeBytes(jpeg(64, 48)); setLastModified(1_600_000_000_000) }
        File(imageDir, "IMG_1.jpg").apply { writeBytes(jpeg(64, 48)); setLastModified(1_700_000_000_000) }
        Host.grantAccess()
        val editor = MultiprocessPreferences.getEditor(Host.context).putBoolean("confirm_permission", true)
            .putString("pattern_password", PatternUtils.patternToString(listOf(PatternView.Cell.of(0, 0), PatternView.Cell.of(0, 1))))
        editor.values["question_number"] = 0
        editor.commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.drawPattern(activity.dialog!!.findViewById(R.id.patternview), 0, 1)
        idle()
        activity.viewPager.currentItem = 1
        idle()
        tab = activity.supportFragmentManager.fragments.first { it is BreakInFragment } as BreakInFragment
        return tab.view!!.findViewById(R.id.rv_break_in)
    }

    private fun idle() { Host.drainAsyncTasks(); ShadowLooper.idleMainLooper(500, MILLISECONDS) }

    private fun row(list: RecyclerView, pos: Int) = list.findViewHolderForAdapterPosition(pos) as BreakInHolder

    private fun click(id: Int) { tab.view!!.findViewById<View>(id)!!.performClick(); idle() }

    @Test
    fun breakInTabListsSelectsDeletesAndShowsDetail() {
        val list = openTab()

        assertEquals(2, list.adapter!!.itemCount)
        val at = Date(1_700_000_000_000)
        assertEquals(listOf("IMG_1.jpg", SimpleDateFormat("dd-MM-yyyy").format(at), SimpleDateFormat("HH:mm:ss").format(at)),
            listOf(tab.captures[0].name, row(list, 0).tvDate!!.text.toString(), row(list, 0).tvTime!!.text.toString()))

        val lock = ShadowDialog.getLatestDialog()
        click(R.id.img_delete)
        assertSame(lock, ShadowDialog.getLatestDialog())

        row(list, 1).image!!.performClick()
        idle()
        val detail = tab.detailDialog as DetailDialogFragment
        assertEquals("IMG_2.jpg", detail.view!!.findViewById<TextView>(R.id.tv_detail_name)!!.text.toString())
        detail.view!!.findViewById<View>(R.id.img_back_detail)!!.performClick()
        idle()

        click(R.id.img_selectall)
        click(R.id.img_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(0, imageDir.listFiles()!!.size)
        assertEquals(View.VISIBLE, tab.view!!.findViewById<View>(R.id.tv_loading)!!.visibility)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun selectAllTogglesAndOneCheckedPhotoIsDeletedAlone() {
        val list = openTab()

        click(R.id.img_selectall)
        assertTrue(row(list, 0).checkbox!!.isChecked && row(list, 1).checkbox!!.isChecked)
        click(R.id.img_selectall)
        assertEquals(false, row(list, 0).checkbox!!.isChecked || row(list, 1).checkbox!!.isChecked)
        val lock = ShadowDialog.getLatestDialog()
        click(R.id.img_delete)
        assertSame(lock, ShadowDialog.getLatestDialog())

        row(list, 0).checkbox!!.performClick()
        // Rows bound again (as on a scroll) keep the photo checked by hand.
        list.adapter!!.notifyDataSetChanged()
        idle()
        assertTrue(row(list, 0).checkbox!!.isChecked)
        click(R.id.img_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(listOf("IMG_2.jpg"), imageDir.list()!!.toList())
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.GONE, tab.view!!.findViewById<View>(R.id.tv_loading)!!.visibility)
    }

    companion object {
        fun jpeg(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
    }
}
