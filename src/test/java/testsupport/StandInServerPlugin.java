package testsupport;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import com.netease.nimlib.sdk.standin.NimStandIn;

import destinyserver.DestinyServer;

/**
 * Points the app at the stand-in server before Robolectric creates the application of each test,
 * as a device's setting is there before the app starts. The app's one REST client keeps the base
 * URL of its first request for the rest of the JVM, so a test class that never calls
 * AppTestSupport.server() would otherwise leave every later test on the placeholder address.
 * The IM stand-in is emptied here too, before the app starts.
 * Found by Robolectric through META-INF/services.
 */
public final class StandInServerPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        DestinyServer.startForApp();
        // A new device: the IM SDK's state (kept for the whole JVM by its stand-in) starts empty
        // before the app registers its parser and observers.
        NimStandIn.reset();
    }
}
