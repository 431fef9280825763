/*
 * Drives the memo list screen. The test covers the stored memos with their count out of 100,
 * importing a picture by camera or from a photo picker, the hand-off to AR measuring and to the
 * viewer, and the limit on adding. The add button opens a choice dialog. choose clicks one choice
 * and takes the intent the list started, and the test then plays the other app's part by writing a
 * file or by returning a result with receiveResult. Each import is checked by the counter text,
 * the grid size and the stored files.
 */
package com.seldedex.measarnote

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.widget.GridView
import com.seldedex.ma2.custom.measarnote.MeasARNoteSDKManager
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.measarnote.MemoFixtures.app
import com.seldedex.measarnote.MemoFixtures.tap
import com.seldedex.measarnote.db.DbMeasARNoteMemoImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

@RunWith(AndroidProcessRunner::class)
class MemoListActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = MemoFixtures.startServer()
    }

    /** The list as the app opens it (MeasARNoteSDKManager.start from the Others tab). */
    private fun openList(): MemoListActivity {
        MeasARNoteSDKManager.start()
        // The list is the activity that start asked for; it is launched from the application's
        // started-activity queue.
        return AppDriver.launch(shadowOf(app).nextStartedActivity)
    }

    private fun importChoices(list: Activity): List<String> {
        tap(list, "追加")
        // The choices are read, in their shown order, from the latest alert dialog.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { it.toString() }
    }

    private fun choose(list: Activity, choice: String): Intent {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // indexOf gives -1 for a label that is not shown, so a choice missing from the dialog is
        // never clicked by accident.
        shadowOf(dialog).clickOnItem(shadowOf(dialog).items.map { it.toString() }.indexOf(choice))
        AppDriver.idleFor(0)
        // The for-result queue is checked first and the plain started-activity queue second, so
        // choices of either kind return their intent.
        return shadowOf(list).nextStartedActivityForResult?.intent ?: shadowOf(list).nextStartedActivity
    }

    private fun picture(): Bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)

    /** The camera app writes its picture where EXTRA_OUTPUT says (files-path "measarnote/" of the FileProvider). */
    private fun cameraWrites(camera: Intent) {
        // The camera intent must carry an EXTRA_OUTPUT URI with the app's FileProvider authority.
        // Its path is taken relative to filesDir to write the file that the provider maps there.
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals(app.packageName + MemoListActivity.FILE_PROVIDER_SUFFIX, output.authority)
        FileOutputStream(File(app.filesDir, output.path!!)).use { picture().compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    @Test
    fun listsMemosAndImportsFromCameraPhotosAndAR() {
        MemoFixtures.storeMemo()
        // With the AR feature and camera permission granted, the list offers AR first; without the
        // feature, the other test sees only two choices.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_AR, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val list = openList()
        val grid = list.findViewById<GridView>(R.id.idGridViewMemoHistory)
        // The grid holds one cell per memo plus the add cell, and the counter shows the memos out
        // of the limit of 100.
        assertEquals(2, grid.adapter.count) // the memo and the "add" cell
        assertTrue(AppDriver.visibleTexts(list).contains("1/100"))

        assertEquals(listOf("ARで計測する", "写真を撮る", "写真から選ぶ"), importChoices(list))
        val camera = choose(list, "写真を撮る")
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        cameraWrites(camera)
        // Only after RESULT_OK is the written picture stored, which raises the count from 1 to 2.
        shadowOf(list).receiveResult(camera, Activity.RESULT_OK, null)
        AppDriver.idleFor(0)
        assertTrue(AppDriver.visibleTexts(list).contains("2/100"))

        importChoices(list)
        val photos = choose(list, "写真から選ぶ")
        assertEquals(Intent.ACTION_GET_CONTENT, photos.action)
        val picked = File(app.cacheDir, "picked.jpg").also { f -> FileOutputStream(f).use { picture().compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        // The picker returns a file URI. The list stores that picture as a new memo, which brings
        // the count to 3 and the grid to 4 cells.
        shadowOf(list).receiveResult(photos, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        AppDriver.idleFor(0)
        assertTrue(AppDriver.visibleTexts(list).contains("3/100"))
        assertEquals(4, grid.adapter.count)
        // Every stored memo, whatever its source, has a non-empty image file and a non-empty
        // thumbnail file.
        assertTrue(DbMeasARNoteMemoImage(app).sortedImages.all { File(it.path).length() > 0 && File(it.thumbnailPath).length() > 0 })

        importChoices(list)
        assertEquals(ARMeasureActivity::class.java.name, choose(list, "ARで計測する").component!!.className)

        // Cell 1 is a memo, not the add cell (which comes last), so tapping it starts the viewer.
        grid.performItemClick(null, 1, 1)
        val viewer = shadowOf(list).nextStartedActivity
        assertEquals(MemoImageActivity::class.java.name, viewer.component!!.className)
    }

    /** No AR choice on a device without AR; a cancelled photo leaves nothing; a full list takes no more; Help and Close. */
    @Test
    fun importLimitsAndToolbar() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        var list = openList()
        assertEquals(listOf("写真を撮る", "写真から選ぶ"), importChoices(list))
        val camera = choose(list, "写真を撮る")
        cameraWrites(camera)
        // The camera wrote its file, but a cancelled result adds no memo and leaves the images
        // folder empty.
        shadowOf(list).receiveResult(camera, Activity.RESULT_CANCELED, null)
        AppDriver.idleFor(0)
        assertTrue(AppDriver.visibleTexts(list).contains("0/100"))
        assertEquals(0, File(app.filesDir, "measarnote/images").list()!!.size)

        tap(list, "ヘルプ")
        assertEquals(app.getString(R.string.mn_settings_help_page_url), shadowOf(list).nextStartedActivity.dataString)
        tap(list, "閉じる")
        // Close finishes the list, so a fresh one is opened once the list has been filled.
        assertTrue(list.isFinishing)

        // One hundred memos reach the limit; at 8 by 8 pixels they are cheap to write.
        repeat(100) { MemoFixtures.storeMemo(8, 8) }
        list = openList()
        val grid = list.findViewById<GridView>(R.id.idGridViewMemoHistory)
        // At 100 memos, the add cell, the last one in the grid, shows a toast and opens no choice
        // dialog.
        grid.performItemClick(null, grid.adapter.count - 1, 0) // the "add" cell
        assertEquals("これ以上メモを追加できません。", ShadowToast.getTextOfLatestToast())
        assertTrue(AppDriver.visibleTexts(list).contains("100/100"))
        assertFalse(AppDriver.visibleTexts(list).contains("写真を撮る"))
    }
}
