// Stand-in for the NetEase NIM UIKit's NimUIKitImpl; written from this app's calls.
// Backed by the NIM SDK stand-in (com.netease.nimlib.sdk.standin).
package com.netease.nim.uikit.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactProvider;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** UIKit state: options, logged-in account, providers. */
public final class NimUIKitImpl {

    /** Told once when UIKit initialisation finishes. */
    public interface InitStateListener {
        void onFinish();
    }

    private static Context context;
    private static UIKitOptions options = new UIKitOptions();
    private static String account;
    private static boolean initComplete;
    private static InitStateListener initStateListener;
    private static CustomPushContentProvider customPushContentProvider;
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();

    private static final Observer<List<NimUserInfo>> userInfoUpdates = new Observer<List<NimUserInfo>>() {
        @Override
        public void onEvent(List<NimUserInfo> users) {
            List<String> accounts = new ArrayList<>();
            for (NimUserInfo u : users) {
                accounts.add(u.getAccount());
            }
            userInfoObservable.notifyUserInfoChanged(accounts);
        }
    };

    private static final UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return NimUserInfoCache.getInstance().getUserInfo(account);
        }

        @Override
        public void getUserInfoAsync(String account, final SimpleCallback<UserInfo> callback) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallback<NimUserInfo>() {
                @Override
                public void onSuccess(NimUserInfo param) {
                    callback.onResult(true, param, ResponseCode.RES_SUCCESS);
                }

                @Override
                public void onFailed(int code) {
                    callback.onResult(false, null, code);
                }

                @Override
                public void onException(Throwable exception) {
                    callback.onResult(false, null, ResponseCode.RES_EXCEPTION);
                }
            });
        }
    };

    private static final TeamProvider teamProvider = new TeamProvider() {
        @Override
        public Team getTeamById(String teamId) {
            return TeamDataCache.getInstance().getTeamById(teamId);
        }

        @Override
        public TeamMember getTeamMember(String teamId, String account) {
            return TeamDataCache.getInstance().getTeamMember(teamId, account);
        }

        @Override
        public void fetchTeamMember(String teamId, String account, final SimpleCallback<TeamMember> callback) {
            // This stub answers only from TeamDataCache, on the main thread, and reports
            // RES_ENONEXIST when the member is not cached, unlike the UIKit, which queries the
            // server for a member it does not hold.
            final TeamMember member = getTeamMember(teamId, account);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(member != null, member, member != null ? ResponseCode.RES_SUCCESS : ResponseCode.RES_ENONEXIST);
                }
            });
        }
    };

    /** This app keeps no friend aliases, so no account has one. */
    private static final ContactProvider contactProvider = new ContactProvider() {
        @Override
        public String getAlias(String account) {
            return null;
        }
    };

    private NimUIKitImpl() {
    }

    /** Initialises UIKit; call after NIMClient.init. */
    public static void init(Context ctx, UIKitOptions uiKitOptions) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (uiKitOptions != null) {
            options = uiKitOptions;
        }
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdates, true);
        initComplete = true;
        InitStateListener l = initStateListener;
        initStateListener = null;
        if (l != null) {
            l.onFinish();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isInitComplete() {
        return initComplete;
    }

    /** {@code listener} runs when init finishes (right away if it already has). */
    public static void setInitStateListener(InitStateListener listener) {
        if (initComplete) {
            if (listener != null) {
                listener.onFinish();
            }
        } else {
            initStateListener = listener;
        }
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static void loginSuccess(String acc) {
        account = acc;
    }

    public static String getAccount() {
        return account;
    }

    public static void logout() {
        account = null;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    public static ContactProvider getContactProvider() {
        return contactProvider;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    /** The app has left {@code roomId}; this UIKit keeps no per-room state, so nothing remains to drop. */
    public static void exitedChatRoom(String roomId) {
    }
}
