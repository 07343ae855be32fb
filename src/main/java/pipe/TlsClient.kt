package pipe

import io.ktor.network.sockets.Socket
import io.ktor.network.tls.TLSConfig
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object TlsClient {
    /**
     * Runs a TLS client handshake over the connection's opened channels and returns the secured
     * connection, through Ktor's TLS session.
     */
    suspend fun openSession(
        connection: Socket,
        write: ByteWriteChannel,
        read: ByteReadChannel,
        config: TLSConfig,
        context: CoroutineContext
    ): Socket = suspendCoroutineUninterceptedOrReturn {
        // The reader comes before the writer here, the order openTLSSession takes them. The result
        // is either the socket or COROUTINE_SUSPENDED, as suspendCoroutineUninterceptedOrReturn
        // expects.
        TlsSessions.open(connection, read, write, config, context, it)
    }
}
