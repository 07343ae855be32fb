package pipe

import io.ktor.utils.io.close
import kotlin.coroutines.CoroutineContext
import net.Connection
import net.Session

/**
 * Runs the caller's configure step on a fresh builder, then copies the built channel list over
 * this session.
 */
suspend fun Session.copyWithBuilder(
    coroutineContext : CoroutineContext,
    configure : (ChannelBuilder) -> Unit
) : Connection {
    val builder = ChannelBuilder();
    configure(builder);
    return copyChannels(coroutineContext, builder.build());
}

suspend fun Session.copyChannels(
    coroutineContext : CoroutineContext,
    channels: ChannelList
) : Connection {
    // On any failure, both channels receive the exception and the connection is closed before the
    // same exception is rethrown.
    return try {
        val connection = connection();
        val write = writeChannel();
        val read = readChannel();
        ChannelPipe.copy(connection, write, read, channels, coroutineContext);
    }
    catch(e: Throwable) {
        writeChannel().close(e);
        readChannel().cancel(e);
        connection().close();
        throw e;
    }
}
