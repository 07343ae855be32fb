package com.zenvedor.textrepeater

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import appserver.SettingsServer
import com.zenvedor.textrepeater.server.ServerData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * The start command (`mvn -B test -Dtest=StartApp`): runs the stand-in settings server on the
 * settings folder src/test/resources/settings, starts Begin from the launcher as Android does,
 * answers the consent screen as a first-time user, prints the screens and their texts and saves
 * the main screen to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    /** Runs the main looper until the same screen has shown for half a second. */
    private fun settle(): String {
        // The tag that was topmost at the previous poll.
        var last = ""
        var steady = 0
        waitUntil(what = "a settled screen") {
            val now = activity.supportFragmentManager.fragments.lastOrNull { it.view?.isShown == true }?.tag ?: ""
            // This counts the polls in a row that showed the same tag; any change starts the count
            // again at 0.
            steady = if (now == last) steady + 1 else 0
            last = now
            // An empty tag means nothing is shown yet, so it never counts as settled.
            now.isNotEmpty() && steady >= 10
        }
        // The tag has stayed shown for ten polls, so this fragment exists and has a view.
        val root = activity.supportFragmentManager.findFragmentByTag(last)!!.requireView()
        println("Screen: $last")
        println("Texts: " + shownTexts(root))
        return last
    }

    /** Shown texts and the descriptions of shown image buttons. */
    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        // Only views that are neither text nor a group reach this branch, so image buttons are
        // listed by their description in brackets.
        view.contentDescription != null -> listOf("[${view.contentDescription}]")
        else -> emptyList()
    }

    @Test
    fun startShowsMainScreen() {
        // Port 0 lets the server pick a free port; the address actually used is read back with
        // url().
        val server = SettingsServer(0, Paths.get("src/test/resources/settings")).start()
        // This is set before Begin starts so that the start sees it, and it is cleared in finally
        // so later tests in the same JVM do not inherit it.
        System.setProperty("textrepeater.server", server.url())
        try {
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, Begin::class.java)
            controller = Robolectric.buildActivity(Begin::class.java, launch).setup()
            // The consent screen shows only on a first start; otherwise the first settled screen
            // must already be the main screen.
            if (settle() == "consentScreen") {
                println("Choosing: Yes, keep ads relevant to me")
                tap(activity.findViewById<View>(R.id.yesConsent)!!)
            }
            assertEquals("mainScreenFrag", settle())
            // Settings arrive in the background and may lag behind the main screen.
            waitUntil(2000, "settings") { ServerData.controlPojo != null }
            println("Settings from ${server.url()}: store name ${ServerData.controlPojo!!.storeName}, installs counted ${server.installs(app.packageName)}")

            val window = activity.window.decorView
            // Real pixels come only from the native graphics mode set on the class.
            val shot = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(shot))
            val file = File("target/start-screen.png")
            // PNG is lossless, so the quality value 100 has no effect.
            file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath} (${shot.width}x${shot.height})")
        } finally {
            server.stop()
            System.clearProperty("textrepeater.server")
        }
    }
}
