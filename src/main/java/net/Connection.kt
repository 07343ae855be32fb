package net

/** A connected socket. */
typealias Connection = io.ktor.network.sockets.Socket
