/*
 * Declares storage access for message channels, looked up by a target or group id plus a user id,
 * on top of BaseDao's shared operations. Implementations supply the four abstract methods; the
 * default methods build on them, saving a list one channel at a time and filling in the current
 * user's id from UserRepository when a caller leaves it out. The one-argument overloads go through
 * the nested helper class, which reads a bit mask to decide whether to replace the user id.
 */
package com.sellelin.destiny.module.login.db.channel;

import com.sellelin.destiny.module.login.db.BaseDao;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;

import app.helper.UserRepository;

import java.util.List;

import kotlin.Metadata;

@Metadata
public interface MsgChannelDao extends BaseDao<MsgChannelBean> {
    MsgChannelBean getGroupChannel(String groupId, String userId);

    MsgChannelBean getChannel(String targetId, String userId);

    List<MsgChannelBean> getAllMsgChannel(String userId);

    void saveMsgChannel(MsgChannelBean msgChannelBean);

    // Writes back channels changed in the message list (BaseMessageFragment).
    default void updateAll(List<MsgChannelBean> channels) {
        // Each channel is saved separately in list order, so an empty list writes nothing and a
        // failure partway leaves earlier channels already saved.
        for (MsgChannelBean channel : channels) {
            saveMsgChannel(channel);
        }
    }

    // The calls without a user id (Kotlin callers leave the default out): the current user's id.
    default MsgChannelBean getChannel(String targetId) {
        // Mask 2 with a null user id tells the helper to use the current user's id instead.
        return DefaultImpls.getChannel$default(this, targetId, null, 2, null);
    }

    default MsgChannelBean getGroupChannel(String groupId) {
        return DefaultImpls.getGroupChannel$default(this, groupId, null, 2, null);
    }

    default List<MsgChannelBean> getAllMsgChannel() {
        // Mask 1 here because the user id is this method's first and only optional parameter.
        return DefaultImpls.getAllMsgChannel$default(this, null, 1, null);
    }

    // Default-argument bridges: when the user id is omitted, the current user's id is used.
    @Metadata
    public static final class DefaultImpls {
        public static /* synthetic */ MsgChannelBean getChannel$default(MsgChannelDao msgChannelDao, String targetId, String userId, int mask, Object handler) {
            // A non-null handler is rejected; the overloads above always pass null.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getChannel");
            } else if ((mask & 2) != 0) {
                userId = UserRepository.INSTANCE.getUserId();
                return msgChannelDao.getChannel(targetId, userId);
            } else {
                return msgChannelDao.getChannel(targetId, userId);
            }
        }

        public static /* synthetic */ MsgChannelBean getGroupChannel$default(MsgChannelDao msgChannelDao, String groupId, String userId, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getGroupChannel");
            } else if ((mask & 2) != 0) {
                userId = UserRepository.INSTANCE.getUserId();
                return msgChannelDao.getGroupChannel(groupId, userId);
            } else {
                return msgChannelDao.getGroupChannel(groupId, userId);
            }
        }

        public static /* synthetic */ List getAllMsgChannel$default(MsgChannelDao msgChannelDao, String userId, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllMsgChannel");
            } else if ((mask & 1) != 0) {
                userId = UserRepository.INSTANCE.getUserId();
                return msgChannelDao.getAllMsgChannel(userId);
            } else {
                return msgChannelDao.getAllMsgChannel(userId);
            }
        }
    }
}
