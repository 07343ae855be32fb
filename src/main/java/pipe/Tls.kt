package pipe

import io.ktor.network.sockets.Socket
import io.ktor.network.tls.TLSConfig
import io.ktor.network.tls.TLSConfigBuilder
import io.ktor.utils.io.close
import kotlin.coroutines.CoroutineContext
import net.Session

/**
 * Runs the caller's configure step on a fresh builder, then runs a TLS client handshake with the
 * built settings over this session.
 */
suspend fun Session.tls(
    coroutineContext : CoroutineContext,
    configure : (TLSConfigBuilder) -> Unit
) : Socket {
    // Each call gets a fresh builder, so settings never carry over from one handshake to another.
    val builder = TLSConfigBuilder();
    configure(builder);
    return tls(coroutineContext, builder.build());
}

suspend fun Session.tls(
    coroutineContext : CoroutineContext,
    config: TLSConfig
) : Socket {
    // On any failure, both channels receive the exception and the connection is closed before the
    // same exception is rethrown.
    return try {
        val connection = connection();
        val write = writeChannel();
        val read = readChannel();
        TlsClient.openSession(connection, write, read, config, coroutineContext);
    }
    catch(e: Throwable) {
        // Closing with the cause makes anyone waiting on either channel fail with this same
        // exception.
        writeChannel().close(e);
        readChannel().cancel(e);
        connection().close();
        // The exception is rethrown unchanged, so the caller sees the handshake's own failure.
        throw e;
    }
}
