/*
 * Drives Google Sign-In for one Activity. configureClient must run first, because signIn, signOut
 * and revokeAccess do nothing once they find no client. signIn checks Play Services, keeps the
 * caller's SignInCallback, and signs out any earlier Google account before starting the sign-in
 * screen on the UI thread. The host Activity must pass its onActivityResult calls here. Sign-in
 * results are matched by request code, turned into an account or an error code, and sent to the
 * stored callback.
 */
package app.chat.message.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sellelin.destiny.R;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class GoogleSignInHelper {
    /**
     * Request code given to Play Services' resolution dialog. It differs from RC_SIGN_IN, so
     * onActivityResult ignores that dialog's result.
     */
    private final int RC_ERROR_DIALOG;
    /**
     * Only results that carry this request code are treated as sign-in results.
     */
    private final int RC_SIGN_IN;
    private final Activity activity;
    /**
     * Set by each signIn call, so only the latest caller hears the result. It stays null until
     * signIn passes the Play Services check.
     */
    private SignInCallback callback;
    /**
     * Null until configureClient runs.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * onError gets the ApiException status code, or -2 when the task gives no account and no
     * exception.
     */
    @Metadata
    public interface SignInCallback {
        void onError(int code);

        void onSuccess(GoogleSignInAccount account);
    }

    public GoogleSignInHelper(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "context");
        this.activity = activity;
        this.RC_SIGN_IN = 9001;
        this.RC_ERROR_DIALOG = 9000;
    }

    /**
     * Returns true only when Play Services reports 0 (success). With showErrorUi, an error the
     * user can fix shows Google's dialog, and any other error shows a "device not supported"
     * toast. Without it, the check fails silently.
     */
    private final boolean checkPlayServices(final boolean showErrorUi) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        Intrinsics.checkNotNullExpressionValue(googleApiAvailability, "getInstance()");
        int isGooglePlayServicesAvailable = googleApiAvailability.isGooglePlayServicesAvailable(this.activity);
        if (isGooglePlayServicesAvailable != 0) {
            if (showErrorUi) {
                if (googleApiAvailability.isUserResolvableError(isGooglePlayServicesAvailable)) {
                    Dialog errorDialog = googleApiAvailability.getErrorDialog(this.activity, isGooglePlayServicesAvailable, this.RC_ERROR_DIALOG);
                    if (errorDialog != null) {
                        errorDialog.show();
                    }
                } else {
                    ToastUtils.showShort(R.string.str_device_not_supported_for_google);
                }
            }
            return false;
        }
        return true;
    }

    private final void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult(ApiException.class) throws failed sign-ins as ApiException, so the catch
            // below turns them into onError with the status code.
            GoogleSignInAccount result = task.getResult(ApiException.class);
            if (result != null) {
                // These values go to logDebug, which does nothing, so they have no effect.
                logDebug("account==================================\n\n\n");
                logDebug(Intrinsics.stringPlus("account ", result.getAccount()));
                logDebug(Intrinsics.stringPlus("displayName ", result.getDisplayName()));
                logDebug(Intrinsics.stringPlus("email ", result.getEmail()));
                logDebug(Intrinsics.stringPlus("familyName ", result.getFamilyName()));
                logDebug(Intrinsics.stringPlus("givenName ", result.getGivenName()));
                logDebug(Intrinsics.stringPlus("grantedScopes ", result.getGrantedScopes()));
                logDebug(Intrinsics.stringPlus("id ", result.getId()));
                logDebug(Intrinsics.stringPlus("idToken ", result.getIdToken()));
                logDebug(Intrinsics.stringPlus("isExpired ", Boolean.valueOf(result.isExpired())));
                logDebug(Intrinsics.stringPlus("photoUrl ", result.getPhotoUrl()));
                logDebug(Intrinsics.stringPlus("requestedScopes ", result.getRequestedScopes()));
                logDebug(Intrinsics.stringPlus("serverAuthCode ", result.getServerAuthCode()));
                logDebug("account==================================\n\n\n");
                SignInCallback signInCallback = this.callback;
                if (signInCallback != null) {
                    signInCallback.onSuccess(result);
                }
            } else {
                // A finished task without an account is reported with -2, which keeps it apart
                // from the status codes passed on in the catch.
                SignInCallback signInCallback = this.callback;
                if (signInCallback != null) {
                    signInCallback.onError(-2);
                }
            }
        } catch (ApiException e) {
            SignInCallback signInCallback = this.callback;
            if (signInCallback != null) {
                signInCallback.onError(e.getStatusCode());
            }
        }
    }

    /**
     * Starting an activity goes through runOnUiThread, so this can be reached from the sign-out
     * completion listener as well as from signIn.
     */
    private final void launchSignInIntent() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                GoogleSignInHelper.startSignInActivity(GoogleSignInHelper.this);
            }
        });
    }

    /**
     * Static and handed the helper so the anonymous Runnable can call it. Any exception from
     * building or starting the intent becomes a toast, not a crash.
     */
    private static final void startSignInActivity(GoogleSignInHelper googleSignInHelper) {
        Intrinsics.checkNotNullParameter(googleSignInHelper, "this$0");
        try {
            GoogleSignInClient googleSignInClient = googleSignInHelper.googleSignInClient;
            Intent signInIntent = googleSignInClient == null ? null : googleSignInClient.getSignInIntent();
            googleSignInHelper.getActivity().startActivityForResult(signInIntent, googleSignInHelper.RC_SIGN_IN);
        } catch (Exception e) {
            ToastUtils.showShort(R.string.str_device_not_supported_for_google);
            e.printStackTrace();
        }
    }

    /**
     * Revoke results are ignored, and nothing is reported to the caller.
     */
    private static final void onRevokeComplete(Task task) {
        Intrinsics.checkNotNullParameter(task, "it");
    }

    /**
     * onComplete may be null, as signOut$default passes. It runs when the sign-out task completes,
     * whether or not it succeeded.
     */
    private static final void onSignOutComplete(Function0 onComplete, Task task) {
        Intrinsics.checkNotNullParameter(task, "it");
        if (onComplete == null) {
            return;
        }
        onComplete.invoke();
    }

    public final Activity getActivity() {
        return this.activity;
    }

    // Intentionally a no-op.
    private final void logDebug(String message) {
    }

    /**
     * Other request codes return at once, so the host can forward all of its results here.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != this.RC_SIGN_IN) {
            return;
        }
        Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(intent);
        Intrinsics.checkNotNullExpressionValue(signedInAccountFromIntent, "getSignedInAccountFromIntent(data)");
        handleSignInResult(signedInAccountFromIntent);
    }

    /**
     * Checks Play Services without any UI. Failures here only show a toast and print the stack
     * trace, and the revoke outcome is not reported.
     */
    public final void revokeAccess() {
        if (!checkPlayServices(false)) {
            return;
        }
        try {
            GoogleSignInClient client = this.googleSignInClient;
            if (client == null) {
                return;
            }
            Task<Void> revokeAccess = client.revokeAccess();
            if (revokeAccess == null) {
                return;
            }
            revokeAccess.addOnCompleteListener(this.activity, new OnCompleteListener<Void>() {
                @Override
                public final void onComplete(Task<Void> task) {
                    GoogleSignInHelper.onRevokeComplete(task);
                }
            });
        } catch (Exception e) {
            ToastUtils.showShort(R.string.str_device_not_supported_for_google);
            e.printStackTrace();
        }
    }

    /**
     * If the Play Services check fails, the callback is not stored and is never invoked. The
     * caller only sees the dialog or toast.
     */
    public final void signIn(SignInCallback signInCallback) {
        Intrinsics.checkNotNullParameter(signInCallback, "callBack");
        if (!checkPlayServices(true)) {
            return;
        }
        this.callback = signInCallback;
        // The sign-in screen opens only from signOut's completion listener. If signOut returns
        // early, for example because there is no client, no sign-in starts.
        if (GoogleSignIn.getLastSignedInAccount(this.activity) != null) {
            // Sign out the previous account first, then start a fresh sign-in.
            signOut(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    launchSignInIntent();
                    return Unit.INSTANCE;
                }
            });
        } else {
            launchSignInIntent();
        }
    }

    /**
     * The listener is tied to the activity, so Play Services drops it when the activity stops, and
     * onComplete may then never run.
     */
    public final void signOut(final Function0<Unit> onComplete) {
        if (!checkPlayServices(false)) {
            return;
        }
        try {
            GoogleSignInClient client = this.googleSignInClient;
            if (client == null) {
                return;
            }
            Task<Void> signOut = client.signOut();
            if (signOut == null) {
                return;
            }
            signOut.addOnCompleteListener(this.activity, new OnCompleteListener<Void>() {
                @Override
                public final void onComplete(Task<Void> task) {
                    GoogleSignInHelper.onSignOutComplete(onComplete, task);
                }
            });
        } catch (Exception e) {
            ToastUtils.showShort(R.string.str_device_not_supported_for_google);
            e.printStackTrace();
        }
    }

    /**
     * Asks for email, an ID token for the given web client id, the user id and the profile. It
     * replaces any earlier client.
     */
    public final void configureClient() {
        GoogleSignInOptions build = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com").requestId().requestProfile().build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)\n            .requestEmail()\n            .requestIdToken(Const.GOOGLE_AUTH_WEB_ID)\n            .requestId()\n            .requestProfile()\n            .build()");
        this.googleSignInClient = GoogleSignIn.getClient(this.activity, build);
    }

    /**
     * Bridge for Kotlin's default argument. Bit 0 of mask means the caller left out onComplete, so
     * null is passed on.
     */
    public static void signOut$default(GoogleSignInHelper googleSignInHelper, Function0 onComplete, int mask, Object obj) {
        if ((mask & 1) != 0) {
            onComplete = null;
        }
        googleSignInHelper.signOut(onComplete);
    }
}
