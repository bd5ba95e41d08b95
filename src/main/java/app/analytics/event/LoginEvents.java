/*
 * Reports account lifecycle analytics. Sign-up, login, registration steps and login-screen clicks
 * go to EventTracker.trackEvent as named events. Account creation details, inviter, official flag
 * and registration details are written to the user profile through ProfileEvents. The event
 * senders and reportShareInviter swallow any exception. The other profile reporters catch
 * Throwable only to rethrow it unchanged through sneakyThrow, so their failures, checked ones
 * included, reach the caller.
 */
package app.analytics.event;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.TimeUtils;

import app.helper.DeviceInfoHelper;
import app.helper.OpenInstallJump;
import app.analytics.tracker.EventTracker;

import java.util.Date;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

@Metadata
public final class LoginEvents {
    public static final AccountSender instance = new AccountSender(null);
    /** The same sender, under the name EnterCodeActivity uses. */
    public static final AccountSender INSTANCE = instance;

    @Metadata
    public static final class AccountSender {
        private AccountSender() {
        }

        public AccountSender(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * register_mode is sent as the caller passes it; completeRegistration instead derives it
         * from the stored login type.
         */
        public final void createAccount(String register_mode) {
            try {
                JSONObject createAccount = new JSONObject();
                createAccount.put("register_mode", register_mode);
                EventTracker.INSTANCE.trackEvent("create_account", createAccount);
            } catch (Exception e) {
            }
        }

        public final void logOnAccount(String log_on_mode, boolean is_account_registration_complete) {
            try {
                JSONObject logOnAccount = new JSONObject();
                logOnAccount.put("log_on_mode", log_on_mode);
                logOnAccount.put("is_account_registration_complete", is_account_registration_complete);
                EventTracker.INSTANCE.trackEvent("log_on_account", logOnAccount);
            } catch (Exception e) {
            }
        }

        /**
         * Derives register_mode from DeviceInfoHelper's login type. 1, 2 and 0 each map to a fixed
         * label, and null or any other value yields an empty string; for example, a stored 5 and a
         * null both send register_mode as "".
         */
        public final void completeRegistration(int mBirthYear, String gender) {
            try {
                String registerMode;
                Integer it = DeviceInfoHelper.INSTANCE.getLoginType();
                // Each test checks for null before calling intValue, since unboxing a null Integer
                // would throw.
                if (it == null || it.intValue() != 1) {
                    if (it == null || it.intValue() != 2) {
                        if (it != null && it.intValue() == 0) {
                            registerMode = "手机号";
                        } else {
                            registerMode = "";
                        }
                    } else {
                        registerMode = "QQ";
                    }
                } else {
                    registerMode = "微信";
                }
                JSONObject completeRegistration = new JSONObject();
                completeRegistration.put("birthyear", mBirthYear);
                completeRegistration.put("gender", gender);
                completeRegistration.put("register_mode", registerMode);
                EventTracker.INSTANCE.trackEvent("complete_registration", completeRegistration);
            } catch (Exception e) {
            }
        }

        /** A login step by name, with whether it went through (e.g. the SMS code typed in full). */
        public final void trackEvent(String eventName, boolean isSuccess) {
            try {
                // Only is_success goes in the payload. The event name comes entirely from the
                // caller.
                JSONObject step = new JSONObject();
                step.put("is_success", isSuccess);
                EventTracker.INSTANCE.trackEvent(eventName, step);
            } catch (Exception e) {
            }
        }

        /**
         * clickLogin and clickPhoneLogin share the is_privacy_selected key; the phone variant also
         * sends click_type.
         */
        public final void clickLogin(boolean isPrivacyChecked) {
            try {
                JSONObject clickLogin = new JSONObject();
                clickLogin.put("is_privacy_selected", isPrivacyChecked);
                EventTracker.INSTANCE.trackEvent("click_login", clickLogin);
            } catch (Exception e) {
            }
        }

        public final void clickPhoneLogin(String click_type, boolean isPrivacyChecked) {
            try {
                JSONObject clickLogin = new JSONObject();
                clickLogin.put("click_type", click_type);
                clickLogin.put("is_privacy_selected", isPrivacyChecked);
                EventTracker.INSTANCE.trackEvent("click_phone_login", clickLogin);
            } catch (Exception e) {
            }
        }

        /**
         * Both jump strings are read, and the result must parse with Gson to an object whose
         * jsonData member is itself an object. inviter_user_id is written to the profile only when
         * that object has a positive shareUserID. A missing jsonData, a non-object value or a
         * non-numeric id throws, and the catch drops it without writing anything.
         */
        public final void reportShareInviter() {
            try {
                String jsonStr = "";
                OpenInstallJump jump = OpenInstallJump.instance;
                int length = jump.getJumpType().length();
                if (length > 0) {
                    jsonStr = jump.getJumpType();
                }
                // the new jump data overrides the old one when both are present
                if (jump.getNewJumpType().length() > 0) {
                    jsonStr = jump.getNewJumpType();
                }
                // An empty string means neither jump string had content, so nothing is parsed.
                if (jsonStr.length() > 0) {
                    JsonObject jsonObject = JsonParser.parseString(jsonStr).getAsJsonObject();
                    JsonObject browserData = jsonObject.get("jsonData").getAsJsonObject();
                    if (browserData.has("shareUserID")) {
                        int shareUserId = browserData.get("shareUserID").getAsInt();
                        // Zero or negative ids count as having no inviter.
                        if (shareUserId > 0) {
                            JSONObject inviter = new JSONObject();
                            inviter.put("inviter_user_id", shareUserId);
                            ProfileEvents.INSTANCE.submitProfile(inviter);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * createTime is treated as epoch milliseconds by java.util.Date and formatted to
         * millisecond precision. identification always starts as the same fixed label.
         */
        public final void reportAccountCreated(long createTime, String register_mode) {
            try {
                JSONObject reportAccountCreated = new JSONObject();
                reportAccountCreated.put("create_time", TimeUtils.formatDate(new Date(createTime), TimeUtils.createDateFormat("yyyy-MM-dd HH:mm:ss.SSS")));
                reportAccountCreated.put("channel", DeviceInfoHelper.INSTANCE.getChannel(MainApplication.Companion.getContext()));
                reportAccountCreated.put("register_mode", register_mode);
                reportAccountCreated.put("identification", "未认证");
                ProfileEvents.INSTANCE.submitProfile(reportAccountCreated);
            } catch (Throwable error) {
                // sneakyThrow always throws, so this throw statement only tells Java's flow
                // analysis that the path ends here.
                throw sneakyThrow(error);
            }
        }

        /**
         * Writes is_official only when isChina is true, so the stored value is always true and a
         * false call writes nothing.
         */
        public final void reportOfficial(boolean isChina) {
            try {
                if (isChina) {
                    JSONObject reportOfficial = new JSONObject();
                    reportOfficial.put("is_official", isChina);
                    ProfileEvents.INSTANCE.submitProfile(reportOfficial);
                }
            } catch (Throwable error) {
                throw sneakyThrow(error);
            }
        }

        /**
         * Uses saveProfile where the other profile reporters here use submitProfile. The
         * completion time is the current moment. birthyear and gender are left out when null, but
         * nickname is always put, so a null nickname ends up removing that key.
         */
        public final void reportRegistrationCompleted(Integer birthyear, String gender, String nickname) {
            try {
                JSONObject linkedProfile = new JSONObject();
                linkedProfile.put("is_registration_completed", true);
                linkedProfile.put("registration_completion_time", TimeUtils.formatDate(new Date(), TimeUtils.createDateFormat("yyyy-MM-dd HH:mm:ss.SSS")));
                if (birthyear != null) {
                    linkedProfile.put("birthyear", birthyear.intValue());
                }
                if (gender != null) {
                    linkedProfile.put("gender", gender);
                }
                linkedProfile.put("nickname", nickname);
                ProfileEvents.INSTANCE.saveProfile(linkedProfile);
            } catch (Throwable error) {
                throw sneakyThrow(error);
            }
        }

        /**
         * Writes official_id to the profile. Any failure is rethrown unchanged.
         */
        public final void reportOfficialAccount(String official_id) {
            try {
                JSONObject linkedProfile = new JSONObject();
                linkedProfile.put("official_id", official_id);
                ProfileEvents.INSTANCE.submitProfile(linkedProfile);
            } catch (Throwable error) {
                throw sneakyThrow(error);
            }
        }

        // Rethrows a checked exception without declaring it in the caller's signature.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased at runtime, so the original Throwable is
            // thrown as is, whatever its checked type.
            throw (T) thrown;
        }
    }
}
