/*
 * Provides a shared Stub whose report method takes a location, a message and a parameter and does
 * nothing with them, so calls through instance have no effect.
 */
package app.analytics.event;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class NoopEvents {
    public static final Stub instance = new Stub(null);

    @Metadata
    public static final class Stub {
        private Stub() {
        }

        public Stub(DefaultConstructorMarker marker) {
            this();
        }

        public final void report(int location, String message, Object param) {
        }
    }


}
