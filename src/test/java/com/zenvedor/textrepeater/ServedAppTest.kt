package com.zenvedor.textrepeater

import app.ads.FragmentNavigator
import appserver.SettingsServer
import org.junit.After
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import java.awt.image.BufferedImage
import java.io.File
import java.net.ServerSocket
import javax.imageio.ImageIO

/** Runs the app against stand-in settings servers, each serving its own temporary folder. */
abstract class ServedAppTest : AppTest() {
    @get:Rule val folder = TemporaryFolder()
    private val servers = ArrayList<SettingsServer>()

    @After
    fun stopServers() {
        servers.forEach { it.stop() }
        // Cleared so a later test does not point at a stopped server.
        System.clearProperty("textrepeater.server")
    }

    /** Starts a server that serves [settings] (none: 404) and a red home-ad picture, pic.png. */
    fun server(settings: ((url: String) -> String)? = null): SettingsServer {
        val dir = folder.newFolder()
        // Port 0 picks a free port. The server is recorded so stopServers stops it.
        val server = SettingsServer(0, dir.toPath()).start().also { servers += it }
        // The settings file is named after the app's package, and the text gets the server's URL
        // so picUrl can point back at it.
        if (settings != null) File(dir, "com.zenvedor.textrepeater.json").writeText(settings(server.url()))
        // A 40×30 solid red PNG.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB).apply { graphics.apply { color = java.awt.Color.RED; fillRect(0, 0, 40, 30) } }, "png", File(dir, "pic.png"))
        return server
    }

    /** Points the app at [urls]. */
    fun useServers(vararg urls: String) = System.setProperty("textrepeater.server", urls.joinToString(","))

    /** An address where nothing answers. */
    fun deadUrl() = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }

    /** Settings JSON with an optional home ad served at [picUrl] and an update request. */
    fun settings(picUrl: String? = null, title: String = "Try our other app", update: Boolean = false, version: Int = 14) = """
        {"storeName": "Zen+Apps",
         ${if (picUrl != null) """"homeAd": {"adLinkPic": "$picUrl", "adTitle": "$title", "adAppPackage": "com.example.other", "adWidth": 300, "adHeight": 250},""" else ""}
         "updateApp": {"requestUpdate": $update, "versionToCheck": $version, "blockUI": false, "optionalMessage": "Version $version is out", "storePackageToUpdate": "com.zenvedor.textrepeater"}}
    """

    /** Waits for what the app does on its network and picture threads, in real time (about 10 s at most). */
    fun waitForThreads(what: String, done: () -> Boolean) = waitUntil(2000, what, done)

    fun startOnMain() {
        start()
        waitForScreen("mainScreenFrag")
    }

    fun pressBack() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle(2)
    }

    val screen: String get() = FragmentNavigator.INSTANCE.currentScreen
}
