/*
 * Keeps, for each logged-in user, a list of account ids, stored in MMKV as a JSON string list
 * under "MMKV_USER_DELETE_MESSAGE" followed by the user id. The list is read once into a static
 * cache, and every later call uses that cache. Each add or remove writes the whole list back. The
 * key is built from the user id at write time, but the cache holds whatever user was logged in at
 * load time. So clearCache must run when the user changes, or the old user's list would be saved
 * under the new user's key.
 */
package app.chat.message.util;

import app.helper.UserRepository;
import com.sellelin.destiny.utils.JsonUtils;
import com.sellelin.destiny.utils.MmkvStore;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class DeletedAccountStore {
    /**
     * Null means not loaded yet. Once loaded, it stays in use until clearCache sets it back to
     * null.
     */
    private static List<String> deletedAccounts;
    public static final DeletedAccountStore INSTANCE = new DeletedAccountStore();

    private DeletedAccountStore() {
    }

    /**
     * Loads the list on first use and returns the same list object afterwards. An empty stored
     * string leaves the list empty, so it is never null on return.
     */
    private final List<String> loadDeletedAccounts() {
        if (deletedAccounts == null) {
            deletedAccounts = new ArrayList<>();
            // The key joins the prefix and the user id. For user id "42" it is
            // "MMKV_USER_DELETE_MESSAGE42", with "" as the default when nothing is stored.
            String stored = MmkvStore.INSTANCE.getString("MMKV_USER_DELETE_MESSAGE", Intrinsics.stringPlus("MMKV_USER_DELETE_MESSAGE", UserRepository.INSTANCE.getUserId()), "");
            if (stored.length() > 0) {
                List<String> list = deletedAccounts;
                Intrinsics.checkNotNull(list);
                list.addAll(kotlin.collections.CollectionsKt.toList(JsonUtils.fromJsonList(stored, String.class)));
            }
        }
        List<String> list2 = deletedAccounts;
        Intrinsics.checkNotNull(list2);
        return list2;
    }

    /**
     * A duplicate returns before anything is written, so the list holds each account at most once
     * and only real changes cost a write.
     */
    public final void addDeletedAccount(String account) {
        Intrinsics.checkNotNullParameter(account, "account");
        if (loadDeletedAccounts().contains(account)) {
            return;
        }
        loadDeletedAccounts().add(account);
        MmkvStore mmkvStore = MmkvStore.INSTANCE;
        String key = Intrinsics.stringPlus("MMKV_USER_DELETE_MESSAGE", UserRepository.INSTANCE.getUserId());
        JsonUtils jsonUtils = JsonUtils.INSTANCE;
        mmkvStore.putString("MMKV_USER_DELETE_MESSAGE", key, JsonUtils.toJson(loadDeletedAccounts()));
    }

    /** Forgets the loaded list, so the next use loads the list of the user logged in then. */
    public final void clearCache() {
        deletedAccounts = null;
    }

    public final boolean isDeletedAccount(String account) {
        Intrinsics.checkNotNullParameter(account, "account");
        return loadDeletedAccounts().contains(account);
    }

    /**
     * Nothing is written when the account is absent. When it is present, its single entry is
     * removed and the full list is saved again.
     */
    public final void removeDeletedAccount(String account) {
        Intrinsics.checkNotNullParameter(account, "account");
        if (loadDeletedAccounts().contains(account)) {
            loadDeletedAccounts().remove(account);
            MmkvStore mmkvStore = MmkvStore.INSTANCE;
            String key = Intrinsics.stringPlus("MMKV_USER_DELETE_MESSAGE", UserRepository.INSTANCE.getUserId());
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            mmkvStore.putString("MMKV_USER_DELETE_MESSAGE", key, JsonUtils.toJson(loadDeletedAccounts()));
        }
    }
}
