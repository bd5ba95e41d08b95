/*
 * Picks recent private-chat channels from the local database for an automatic callback and returns
 * their accounts as one comma-joined string. selectCallbackAccounts reads every channel and
 * filters each one against a per-user last-request time and a process-wide cache of accounts
 * already returned. It then records the new accounts in that cache and formats each one through
 * AccountFormatter. The cache is a lazily built list shared by all calls through INSTANCE. Nothing
 * in this class removes entries, so an account returned by one call is excluded from every later
 * call.
 */
package com.sellelin.destiny.module.chat.effect;

import app.chat.message.util.MessageExtKt;
import app.helper.UserRepository;
import com.sellelin.destiny.module.login.db.DestinyDataBase;
import com.sellelin.destiny.module.login.db.channel.MsgChannelDao;
import com.sellelin.destiny.module.login.db.message.MessageType;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;
import com.sellelin.destiny.utils.MmkvStore;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 自动回呼会话筛选器。
 *
 * 通过 Lazy 委托缓存已回呼的会话标识，避免多次调用后产出重复的回呼目标。
 */
@Metadata
public final class AutoCallbackHelper {

    public static final AutoCallbackHelper INSTANCE = new AutoCallbackHelper();

    private AutoCallbackHelper() {}

    /** Lazy 缓存集合，首次访问时初始化为空的会话标识列表 */
    private static final Lazy accountCache =
            LazyKt.lazy(AccountListFactory.INSTANCE);

    /**
     * Resolves the lazy delegate: the first call runs AccountListFactory, and later calls return
     * that same mutable list.
     */
    private final List<String> getAccountCache() {
        return (List) accountCache.getValue();
    }

    /**
     * 从本地消息通道中遴选一批可被自动回呼且未在缓存中登记的会话。
     *
     * 筛选条件依次为：私聊类型、性别字段与扩展类型满足条件、两天内的消息、
     * 晚于上次请求时间且未被回呼集合收录。
     *
     * @return 逗号拼接的会话标识字符串
     */
    public final String selectCallbackAccounts() {
        List<MsgChannelBean> all = DestinyDataBase.Companion.getInstance().getMsgChannelDao().getAllMsgChannel();

        // Per-user timestamp read from MMKV, defaulting to 0 when it was never stored so that any
        // positive post time passes the later-than check; this class only reads the key and never
        // writes it.
        long lastRequestTime = MmkvStore.INSTANCE.getLong(
                UserRepository.instance.getUserId(), "KEY_AUTO_CALLBACK_REQUEST_TIME", 0L);

        List<MsgChannelBean> matched = new ArrayList<>();
        for (MsgChannelBean msg : all) {
            // Two-day window: 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, so a call at time T keeps
            // posts at or after T minus that amount. A post must also be strictly later than
            // lastRequestTime, and its account must not be cached yet.
            boolean ok = msg.getMsgType() == MessageType.P2P.ordinal()
                    && Intrinsics.areEqual(String.valueOf(msg.getGender()), "")
                    && MessageExtKt.getCustomType(msg.getExtension()) == 0
                    && msg.getPostTime() >= System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000
                    && msg.getPostTime() > lastRequestTime
                    && !getAccountCache().contains(msg.getAccount());
            if (ok) matched.add(msg);
        }

        // 登记当前批次后再产出最终字符串，以累积多轮调用中的全部标识
        for (MsgChannelBean msg : matched) {
            // The contains check keeps the cache free of repeats when the same account appears in
            // more than one matched channel of this batch.
            if (!getAccountCache().contains(msg.getAccount())) {
                getAccountCache().add(msg.getAccount());
            }
        }

        // Joins with commas and no prefix or postfix; a limit of -1 means no truncation, so the
        // "..." marker is never emitted, and an empty match list yields an empty string.
        return CollectionsKt.joinToString(matched, ",", "", "", -1, "...", AccountFormatter.INSTANCE);
    }

    /** 将消息通道映射为账号字符串的转换器 */
    static final class AccountFormatter extends Lambda<CharSequence> implements Function1<MsgChannelBean, CharSequence> {
        public static final AccountFormatter INSTANCE = new AccountFormatter();

        AccountFormatter() { super(1); }

        @Override
        public final CharSequence invoke(MsgChannelBean msg) {
            Intrinsics.checkNotNullParameter(msg, "");
            // The returned string holds the account after removeKeyPrefix, while the cache keeps
            // the raw account, so callers and the cache see different forms.
            return UserRepository.instance.removeKeyPrefix(msg.getAccount());
        }
    }

    /** 创建空的 String 列表 */
    static final class AccountListFactory extends Lambda<List<String>> implements Function0<List<String>> {
        public static final AccountListFactory INSTANCE = new AccountListFactory();

        AccountListFactory() { super(0); }

        @Override
        public final List<String> invoke() {
            // Each invocation returns a fresh list; the Lazy calls it only once.
            return new ArrayList<>();
        }
    }
}
