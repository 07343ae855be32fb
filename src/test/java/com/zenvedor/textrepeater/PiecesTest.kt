/*
 * Checks library pieces that run on the plain JVM: the JSON data encoder's output and its date
 * writing from several threads at once, a stream that joins files, executor and value providers, a
 * coroutine timeout helper, and a TLS client session over a ktor socket. Each test builds its own
 * inputs. Files and the generated keystore live in a JUnit temporary folder that is emptied after
 * every test. The TLS test runs a blocking server socket on a plain thread and a coroutine client
 * against it, both on the loopback address.
 */
package com.zenvedor.textrepeater

import app.concurrent.FileSequenceInputStream
import app.concurrent.SerialExecutorProvider
import app.concurrent.SingleThreadExecutorProvider
import app.provider.ProvidedValue
import app.provider.ProviderFactory
import app.timeout.withTimeoutOrNull
import com.google.firebase.encoders.EncodingException
import com.google.firebase.encoders.ObjectEncoderContext
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.readUTF8Line
import io.ktor.utils.io.writeStringUtf8
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import net.Session
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import pipe.tls
import java.io.File
import java.io.FileNotFoundException
import java.net.InetAddress
import java.security.KeyStore
import java.security.cert.CertificateException
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.concurrent.thread

/** The library pieces that run without Android: JSON encoder, files, providers, timeouts, TLS. */
class PiecesTest {
    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so files from one
     * test never reach another.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Its nullable label lets one class check both a written null and a null skipped by
     * ignoreNullValues.
     */
    class Point(val x: Int, val label: String?)

    @Test
    fun jsonEncoderWritesRegisteredObjectsValuesAndCollections() {
        // The registered encoder adds x before label, and that call order is the key order the
        // expected JSON shows.
        val builder = JsonDataEncoderBuilder().configureWith { config ->
            config.registerEncoder(Point::class.java) { p, ctx -> (ctx as ObjectEncoderContext).add("x", (p as Point).x).add("label", p.label) }
        }
        val encoder = builder.build()
        // linkedMapOf keeps insertion order, so the keys come out in the order the expected string
        // spells them; the Date(0) entry must come out as epoch zero in ISO-8601 UTC with
        // milliseconds.
        val value = linkedMapOf("p" to Point(1, "a"), "list" to listOf(2.5, "s", true), "date" to Date(0), "none" to null)
        assertEquals("""{"p":{"x":1,"label":"a"},"list":[2.5,"s",true],"date":"1970-01-01T00:00:00.000Z","none":null}""", encoder.encode(value))
        // The same builder, now set to ignore nulls, writes Point(2, null) as x alone because the
        // null label is dropped.
        assertEquals("""{"x":2}""", builder.ignoreNullValues(true).build().encode(Point(2, null)))
        // A plain Object has no registered encoder, so encoding fails with a message naming the
        // type.
        val error = assertThrows(EncodingException::class.java) { encoder.encode(Any()) }
        assertEquals("Couldn't find encoder for type java.lang.Object", error.message)
    }

    @Test
    fun jsonEncodersWriteDatesOnSeveralThreadsAtOnce() {
        // The reference formatter is immutable, so the four threads can share it while the
        // encoders under test each format on their own.
        val utc = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
        // Atomic so that mismatches counted by four threads at once are all kept.
        val wrong = AtomicInteger()
        (1..4).map { n ->
            thread {
                val encoder = JsonDataEncoderBuilder().build()
                for (i in 0 until 2000) {
                    // Threads start their ranges 250,000,000,000 ms apart, and each step adds one
                    // millisecond less than a day, so the time of day and the millisecond field
                    // shift on every value; for n = 1, i = 1 the time is 250,086,399,999.
                    val time = n * 250_000_000_000L + i * 86_399_999L
                    // An exception becomes null, which never equals the expected string and so
                    // counts as a mismatch.
                    val json = runCatching { encoder.encode(listOf(Date(time))) }.getOrNull()
                    if (json != "[\"" + utc.format(Instant.ofEpochMilli(time)) + "\"]") wrong.incrementAndGet()
                }
            }
        }.forEach { it.join() }
        // All 8000 encodings, 2000 on each of four threads, must match the reference.
        assertEquals(0, wrong.get())
    }

    @Test
    fun fileSequenceReadsItsFilesAsOneStream() {
        // Files are named 0, 1 and 2, and the empty middle file checks that the stream moves past
        // a file with no bytes.
        val files = listOf("ab", "", "cd").mapIndexed { i, text -> tmp.newFile("$i").apply { writeText(text) } }
        val open = { FileSequenceInputStream(Collections.enumeration(files)) }
        // The bulk read and the byte-by-byte read below must both give the joined text.
        assertEquals("abcd", open().use { String(it.readBytes()) })
        assertEquals("abcd", open().use { s -> generateSequence { s.read().takeIf { it >= 0 } }.map { it.toChar() }.joinToString("") })
        // The throw comes from the constructor itself, so a missing first file fails on
        // construction, before any read.
        assertThrows(FileNotFoundException::class.java) { FileSequenceInputStream(Collections.enumeration(listOf(File(tmp.root, "missing")))) }
    }

    @Test
    fun providersMakeWhatTheyName() {
        // Each provider is paired with the thread name its executor is expected to run tasks on.
        for ((provider, name) in listOf(SerialExecutorProvider() to "SerialExecutor", SingleThreadExecutorProvider() to "BackgroundExecutor")) {
            val executor = provider.get() as ExecutorService
            // The task returns the name of the thread it ran on, and get() blocks until that task
            // is done.
            assertEquals(name, executor.submit<String> { Thread.currentThread().name }.get())
            // Shut down so the executor's thread does not outlive the test.
            executor.shutdown()
        }
        val factory = ProviderFactory.getInstance()
        // getInstance must return one shared factory, while create() must return a new value on
        // every call.
        assertSame(factory, ProviderFactory.getInstance())
        assertTrue(factory.create() is ProvidedValue)
        assertNotSame(factory.create(), factory.create())
    }

    @Test
    fun withTimeoutOrNullGivesTheValueOrNullWhenTimeRunsOut() = runBlocking {
        // A value computed at once and one after a short delay are both returned as they are.
        assertEquals(1, withTimeoutOrNull(1000) { 1 })
        assertEquals(2, withTimeoutOrNull(1000) { delay(10); 2 })
        // The 50 ms limit ends a 10 s delay, so the result is null rather than 3.
        assertNull(withTimeoutOrNull(50) { delay(10_000); 3 })
        // the outer timeout passes through the inner call
        assertNull(withTimeoutOrNull(50) { withTimeoutOrNull(10_000) { delay(10_000) }; 4 })
        // A failure other than a timeout is rethrown, not turned into null.
        assertThrows(IllegalStateException::class.java) { runBlocking { withTimeoutOrNull(1000) { error("failed") } } }
        // Unit makes runBlocking, and so the test method, return nothing; assertThrows would
        // otherwise be its result.
        Unit
    }

    @Test
    fun channelCopyOpensATlsClientSessionOverTheSocket() {
        val store = File(tmp.root, "key.p12")
        // keytool is taken from the JDK running the tests.
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        // Generates a self-signed RSA key for localhost, valid for one day, into a PKCS12
        // keystore.
        val made = ProcessBuilder(keytool, "-genkeypair", "-alias", "local", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
            "-validity", "1", "-storetype", "PKCS12", "-keystore", store.path, "-storepass", "secret").redirectErrorStream(true).start()
        // Reading the tool's output to the end keeps it from blocking on a full pipe before
        // waitFor.
        made.inputStream.readBytes()
        // Exit code 0 means the keystore was written.
        assertEquals(0, made.waitFor())
        val password = "secret".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, password) } }
        val tls = SSLContext.getInstance("TLSv1.2")
        // Null trust managers and a null random source leave the defaults in place; only the
        // server's own key comes from the store.
        tls.init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }.keyManagers, null, null)
        // Port 0 picks a free port, with a backlog of 2 and only on the loopback address.
        val server = tls.serverSocketFactory.createServerSocket(0, 2, InetAddress.getLoopbackAddress())
        // Built from the same keystore, this trust manager accepts the self-signed certificate
        // that default trust rejects.
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }.trustManagers[0] as X509TrustManager
        // The server serves two connections, the untrusted one and the secure one, answering each
        // with "echo " and the first line it reads.
        thread {
            repeat(2) {
                // runCatching swallows the failed handshake of the first connection, so the loop
                // goes on to the second.
                runCatching { server.accept().use { s -> s.getOutputStream().apply { write("echo ${s.getInputStream().bufferedReader().readLine()}\n".toByteArray()); flush() } } }
            }
        }
        // Closing the selector through use releases it even when an assertion fails.
        runBlocking {
            SelectorManager(Dispatchers.IO).use { selector ->
                val connect = suspend { aSocket(selector).tcp().connect(InetAddress.getLoopbackAddress().hostAddress, server.localPort) }
                // the self-signed key is not trusted by default: the handshake fails and the socket is closed
                val untrusted = connect()
                // With no trust manager set, the handshake fails with CertificateException.
                assertThrows(CertificateException::class.java) { runBlocking { Session(untrusted).tls(Dispatchers.IO) {} } }
                // The socket's job finishes only once the socket is closed, and the wait fails
                // after 5 seconds.
                withTimeout(5000) { untrusted.socketContext.join() }
                // Setting the trust manager in the config block lets this handshake succeed.
                val secure = Session(connect()).tls(Dispatchers.IO) { it.trustManager = trust }
                // autoFlush sends the line without an explicit flush.
                secure.openWriteChannel(autoFlush = true).writeStringUtf8("hi\n")
                // The server's reply proves the line went through the TLS session both ways.
                assertEquals("echo hi", secure.openReadChannel().readUTF8Line())
                secure.close()
            }
        }
        // Closing the server socket makes a pending accept throw, which the server thread
        // swallows.
        server.close()
    }
}
