/*
 * Collects user-profile fields into a JSON object and passes it to submitProfile, or saveProfile
 * when a caller builds the object itself, as PaymentEvents does after a charge. Unlike the other
 * event classes, updateProfile swallows nothing: any throwable is rethrown unchecked through
 * sneakyThrow.
 */
package app.analytics.event;

import kotlin.Metadata;

import org.json.JSONObject;

/**
 * <p>
 * 用户资料相关事件
 * </p>
 */
@Metadata
public final class ProfileEvents {
    public static final Companion INSTANCE = new Companion();

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public final void updateProfile(Integer birthYear, String nickname) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Only non-null arguments become keys, so a call with both null submits an empty
                // object.
                if (birthYear != null) {
                    int year = birthYear;
                    jsonObject.put("birthyear", year);
                }
                if (nickname != null) {
                    jsonObject.put("nickname", nickname);
                }
                submitProfile(jsonObject);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public final void submitProfile(JSONObject jsonObject) {
        }

        public final void saveProfile(JSONObject jsonObject) {
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so no check happens at runtime and the original throwable
            // propagates unchanged.
            throw (T) thrown;
        }
    }
}
