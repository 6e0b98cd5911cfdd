package com.garvedex.secure.apps.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.IBinder
import app.capture.PhotoCaptureCallback
import java.io.ByteArrayOutputStream

/**
 * Takes one picture with the front camera, without a visible preview, and hands it to
 * PhotoCaptureCallback. Does nothing when there is no front camera or it can't be opened.
 */
class CapturePhotoService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val info = Camera.CameraInfo()
        val front = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info); info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        }
        if (front != null) try {
            val camera = Camera.open(front)
            camera.setPreviewTexture(SurfaceTexture(0))
            camera.startPreview()
            camera.takePicture(null, null, PhotoCaptureCallback(this))
        } catch (e: RuntimeException) {
            // Camera in use by another app or permission withdrawn: no picture this time.
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun toJpegBytes(context: Context, bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        return stream.toByteArray()
    }
}
