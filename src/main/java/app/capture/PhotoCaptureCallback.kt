/*
 * Receives a still picture from the legacy Camera API and decodes it. It asks the service to
 * rotate the image by -90 degrees and re-encode it as JPEG, then writes the bytes into the app's
 * private imageDir under a timestamped name. Write errors are logged to Crashlytics, and the
 * camera is released after the write either succeeds or is logged.
 */
package app.capture

import android.content.Context
import android.graphics.BitmapFactory
import android.hardware.Camera
import com.crashlytics.android.Crashlytics
import com.garvedex.secure.apps.services.CapturePhotoService
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.util.Date

class PhotoCaptureCallback(val service: CapturePhotoService) : Camera.PictureCallback {

    override fun onPictureTaken(
        data: ByteArray,
        camera: Camera
    ) {

        val directory = service.applicationContext.getDir("imageDir", Context.MODE_PRIVATE)
// Create imageDir
        if (!directory.exists()) {
            // mkdirs is tried a second time when the first call returns false.
            if (!directory.mkdirs()) {
                directory.mkdirs()
            }
        }

        // The default locale's date-time format sets the name, so two pictures with the same
        // formatted time share a path, and the later write overwrites the earlier.
        val dateString = DateFormat.getDateTimeInstance().format(Date())

        val filename = "IMG_${dateString.trim()}.jpg"

        val path = "$directory${File.separator}$filename"
        val pictureFile = File(path)

        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        val rotatedBitmap = service.rotateBitmap(bitmap, -90f)
        val jpegBytes = service.toJpegBytes(service, rotatedBitmap)

        try {
            FileOutputStream(pictureFile).use { fos -> fos.write(jpegBytes) }

        } catch (error: Exception) {
            Crashlytics.logException(error)
        }

        camera.release()
    }
}
