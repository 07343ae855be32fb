package pipe;

import io.ktor.network.sockets.Socket;
import io.ktor.network.tls.TLSClientSessionJvmKt;
import io.ktor.network.tls.TLSConfig;
import io.ktor.utils.io.ByteReadChannel;
import io.ktor.utils.io.ByteWriteChannel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Reaches Ktor's TLS session over channels already opened, which Ktor declares internal to Kotlin
 * callers; Ktor's public Socket.tls opens the channels itself.
 */
final class TlsSessions {

    /**
     * The class is never instantiated; only the static bridge is used.
     */
    private TlsSessions() {}

    static Object open(Socket socket, ByteReadChannel input, ByteWriteChannel output,
            TLSConfig config, CoroutineContext context, Continuation<? super Socket> continuation) {
        // Kotlin's internal visibility is not enforced for Java callers. The suspend function
        // takes the continuation last and may return COROUTINE_SUSPENDED.
        return TLSClientSessionJvmKt.openTLSSession(socket, input, output, config, context,
                continuation);
    }
}
