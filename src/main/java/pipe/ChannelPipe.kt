package pipe

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import net.Connection

/** Builds the TLS settings of a session. */
typealias ChannelBuilder = io.ktor.network.tls.TLSConfigBuilder

/** The TLS settings of a session. */
typealias ChannelList = io.ktor.network.tls.TLSConfig

object ChannelPipe {
    /**
     * Runs a TLS client handshake over the connection's opened channels and returns the secured
     * connection, through Ktor's TLS session.
     */
    suspend fun copy(
        connection: Connection,
        write: ByteWriteChannel,
        read: ByteReadChannel,
        channels: ChannelList,
        context: CoroutineContext
    ): Connection = suspendCoroutineUninterceptedOrReturn {
        TlsSessions.open(connection, read, write, channels, context, it)
    }
}
