package app.helper

import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import com.ixveno.baselibrary.common.TBaseApplication
import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO
import com.sellelin.destiny.module.login.bean.UserBO
import com.sellelin.destiny.utils.MmkvStore

/**
 * The user of this device. After a login (LoginHelper.saveLoginInfo) the user is kept in memory
 * and in MMKV (store and key [USER_STORE]), so a restart finds it again; logout clears both.
 * Without a login the app runs as a guest: createGuestUser puts a blank, unsaved user in place,
 * every guest check answers true and getUserId() is "".
 *
 * NIM accounts are user ids with [ACCOUNT_PREFIX] in front: prefixUserId adds it and
 * removeKeyPrefix takes it off again. Per-user MMKV values are kept in the store named by the
 * user id (getMmkvId, and the older names getUserKey / getStoreName for the same store).
 */
object UserRepository {

    private const val LOGIN_ENTRY_ACTIVITY = "com.sellelin.destiny.module.login.activity.LoginEntryActivity"

    /** Prefix of every NIM account: the account of user 42 is "destiny_42". */
    const val ACCOUNT_PREFIX = "destiny_"

    /** MMKV store id and key under which the logged-in user is kept. */
    const val USER_STORE = "MMKV_LOGIN_USER"

    @JvmField
    val instance: UserRepository = this

    @Volatile
    private var current: UserBO? = null

    private val NOT_LOADED = Any()

    /** The application the cached user was read for; another one (a new app in a test) reloads. */
    @Volatile
    private var loadedFor: Any? = NOT_LOADED

    fun getInstance(): UserRepository = this

    /** The saved user, read from MMKV once per application. */
    private fun savedUser(): UserBO? {
        val app = TBaseApplication.getApplication()
        if (loadedFor !== app) {
            synchronized(this) {
                if (loadedFor !== app) {
                    current = MmkvStore.getObject<UserBO>(USER_STORE, USER_STORE)
                    loadedFor = app
                }
            }
        }
        return current
    }

    private fun markLoaded() {
        loadedFor = TBaseApplication.getApplication()
    }

    /** The logged-in user, the guest stand-in after createGuestUser, else null. */
    @JvmStatic
    fun getUser(): UserBO? = savedUser()

    @get:JvmName("currentUser")
    val user: UserBO?
        get() = getUser()

    fun getLocalUser(): UserBO? = getUser()

    fun getUserInfo(): UserBO? = getUser()

    /** A copy to edit; the change takes effect through updateUser. */
    fun getUserCopy(): UserBO? = getUser()?.copy()

    /** The current user id, "" for a guest. */
    @JvmStatic
    fun getUserId(): String = getUser()?.userID ?: ""

    @get:JvmName("currentUserId")
    val userId: String
        get() = getUserId()

    fun getUserIdOrDefault(): String = getUserId()

    /** Id of the user's own MMKV store (see MmkvStore): the user id. */
    fun getMmkvId(): String = getUserId()

    fun getUserKey(): String = getMmkvId()

    fun getStoreName(): String = getMmkvId()

    /** The NIM account of userId, by default of the current user. */
    @JvmOverloads
    fun prefixUserId(userId: String = getUserId()): String = ACCOUNT_PREFIX + userId

    /** The user id inside a NIM account; an account without the prefix is returned as it is. */
    @JvmStatic
    fun removeKeyPrefix(account: String?): String {
        if (account == null) {
            return ""
        }
        return if (account.startsWith(ACCOUNT_PREFIX)) account.substring(ACCOUNT_PREFIX.length) else account
    }

    fun getAccount(): String = prefixUserId()

    fun getCurrentAccount(): String = prefixUserId()

    fun getCurrentUserId(): String = prefixUserId()

    /** True when a user has logged in on this device and not logged out. */
    @JvmStatic
    fun isLoggedIn(): Boolean = !getUser()?.userID.isNullOrEmpty()

    @get:JvmName("loggedIn")
    val isLoggedIn: Boolean
        get() = isLoggedIn()

    fun isLogin(): Boolean = isLoggedIn()

    fun isUserSaved(): Boolean = isLoggedIn()

    fun isOpenInstallUser(): Boolean = isLoggedIn()

    /** Logged in and the profile has been filled in. */
    fun isUserReady(): Boolean = isLoggedIn() && isEditInfo()

    fun isEditInfo(): Boolean = getUser()?.isEditInfo() == true

    /** Guest checks: true when nobody is logged in. They only answer; nothing is opened. */
    fun isGuestUser(): Boolean = !isLoggedIn()

    fun isTourist(): Boolean = isGuestUser()

    /**
     * Guest checks that can also send the guest to log in: true when nobody is logged in, and
     * then, when a context is given, the login screen is opened as by redirectToLogin. Without a
     * context they only answer.
     */
    @JvmOverloads
    fun isRestricted(context: Context? = null): Boolean {
        if (!isGuestUser()) {
            return false
        }
        if (context != null) {
            redirectToLogin()
        }
        return true
    }

    @JvmOverloads
    fun isRestrictedMode(context: Context? = null): Boolean = isRestricted(context)

    @JvmOverloads
    fun ensureLoggedIn(context: Context? = null): Boolean = isRestricted(context)

    /**
     * For a guest, opens the login screen over the current one and returns true, so the caller
     * stops; for a logged-in user returns false.
     */
    fun redirectToLogin(): Boolean {
        if (!isGuestUser()) {
            return false
        }
        openLogin(true, Intent.FLAG_ACTIVITY_NEW_TASK)
        return true
    }

    /**
     * The intent of LoginEntryActivity.Launcher.start(bottomTopStyle), named by class name so
     * this repository does not load the screen's class; flags are the launch flags.
     */
    private fun openLogin(bottomTopStyle: Boolean, flags: Int) {
        val app = TBaseApplication.getApplication()
        val intent = Intent().setClassName(app, LOGIN_ENTRY_ACTIVITY)
        intent.addFlags(flags)
        intent.putExtra("EXT_NEED_BOTTOM_TOP_STYLE", bottomTopStyle)
        app.startActivity(intent)
    }

    fun needLogin(): Boolean = redirectToLogin()

    fun checkLogin(): Boolean = redirectToLogin()

    /** Puts a blank, unsaved user in place while nobody is logged in. */
    fun createGuestUser() {
        if (isLoggedIn()) {
            return
        }
        synchronized(this) {
            current = UserBO()
            markLoaded()
        }
    }

    /** Makes user the logged-in user and saves it. */
    fun saveUser(user: UserBO) {
        synchronized(this) {
            current = user
            markLoaded()
            MmkvStore.putObject(USER_STORE, USER_STORE, user)
        }
    }

    /** Replaces the current user with user; saved only for a logged-in user. */
    fun updateUser(user: UserBO) {
        synchronized(this) {
            current = user
            markLoaded()
            if (!user.userID.isNullOrEmpty()) {
                MmkvStore.putObject(USER_STORE, USER_STORE, user)
            }
        }
    }

    fun setAuthList(authList: ArrayList<UserAuthStatusBO>?) {
        val user = getUserCopy() ?: return
        user.authList = authList
        updateUser(user)
    }

    /** Marks the auth of this type as passed; null changes nothing. */
    fun updateAuthType(authType: Int?) {
        if (authType == null) {
            return
        }
        val user = getUserCopy() ?: return
        val list = user.authList ?: ArrayList()
        val entry = list.firstOrNull { it.type == authType }
            ?: UserAuthStatusBO().also {
                it.type = authType
                list.add(it)
            }
        entry.status = UserAuthStatusBO.STATUS_SUCCESSFUL
        user.authList = list
        updateUser(user)
    }

    /** True when any of the user's auths has passed. */
    fun hasAuthPass(): Boolean =
        getUser()?.authList?.any { it.status == UserAuthStatusBO.STATUS_SUCCESSFUL } == true

    /** Loads the user's avatar into Glide's cache, so the first screens show it at once. */
    fun cacheAvatar() {
        val avatar = getUser()?.avatar
        if (avatar.isNullOrEmpty()) {
            return
        }
        Glide.with(TBaseApplication.getApplication()).load(avatar).preload()
    }

    /**
     * Forgets the user, in memory and in MMKV. With toLogin the login screen is opened in a new
     * task, which closes every other screen.
     */
    @JvmOverloads
    fun logout(toLogin: Boolean = true) {
        synchronized(this) {
            current = null
            markLoaded()
            MmkvStore.remove(USER_STORE, USER_STORE)
        }
        if (toLogin) {
            openLogin(false, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    /** The forms Java callers reach through `UserRepository.Companion`. */
    object Companion {
        @JvmStatic
        fun getInstance(): UserRepository = UserRepository

        @JvmStatic
        fun getUserId(): String = UserRepository.getUserId()

        @JvmStatic
        fun removeKeyPrefix(account: String?): String = UserRepository.removeKeyPrefix(account)

        @JvmStatic
        fun redirectToLogin(): Boolean = UserRepository.redirectToLogin()
    }
}
