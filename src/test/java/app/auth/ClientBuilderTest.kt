/*
 * Builds sign-in clients through Api.AbstractClientBuilder.buildClient, using the Robolectric
 * application and empty ClientSettings, and checks three outcomes. ClientBuilder returns a
 * SignInClientImpl for AuthOptions and throws ClassCastException for any other options object.
 * PlaceholderClientBuilder throws NullPointerException.
 */
package app.auth

import com.google.android.gms.common.api.Api
import com.google.android.gms.common.internal.ClientSettings
import com.google.android.gms.signin.internal.SignInClientImpl
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The sign-in client builders: the real one builds a client from AuthOptions, the placeholder never does. */
@RunWith(RobolectricTestRunner::class)
class ClientBuilderTest {
    @Test
    fun clientBuilderBuildsFromAuthOptionsOnly() {
        // Only the builder and the options object vary between cases; every other argument is
        // fixed or null.
        val build = { builder: Api.AbstractClientBuilder, options: Any? ->
            builder.buildClient(RuntimeEnvironment.getApplication(), null, ClientSettings(), options, null, null)
        }
        assertTrue(build(ClientBuilder(), AuthOptions.EMPTY) is SignInClientImpl)
        assertThrows(ClassCastException::class.java) { build(ClientBuilder(), Any()) }
        assertThrows(NullPointerException::class.java) { build(PlaceholderClientBuilder(), AuthOptions.EMPTY) }
    }
}
