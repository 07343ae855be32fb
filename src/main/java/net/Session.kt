package net

import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

/** A connected socket whose write and read channels are each opened once, on first use. */
class Session(private val socket: Socket) {

    /**
     * Both channels are lazy, so each is opened at most once, however often its accessor is
     * called.
     */
    private val write: ByteWriteChannel by lazy { socket.openWriteChannel() }

    private val read: ByteReadChannel by lazy { socket.openReadChannel() }

    fun connection(): Socket = socket

    fun writeChannel(): ByteWriteChannel = write

    fun readChannel(): ByteReadChannel = read
}
