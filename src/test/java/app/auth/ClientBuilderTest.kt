package app.auth

import authclient.AuthClient
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.ClientConfig

/** The sign-in client builders: the real one builds a client from AuthOptions, the placeholder never does. */
@RunWith(RobolectricTestRunner::class)
class ClientBuilderTest {
    @Test
    fun clientBuilderBuildsFromAuthOptionsOnly() {
        val build = { builder: services.ApiSpec.ClientFactory, options: Any? ->
            builder.buildClient(RuntimeEnvironment.getApplication(), null, ClientConfig(), options, null, null)
        }
        assertTrue(build(ClientBuilder(), AuthOptions.EMPTY) is AuthClient)
        assertThrows(ClassCastException::class.java) { build(ClientBuilder(), Any()) }
        assertThrows(NullPointerException::class.java) { build(PlaceholderClientBuilder(), AuthOptions.EMPTY) }
    }
}
