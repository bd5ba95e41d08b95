package app.groupchat.api;

import com.sellelin.destiny.module.chat.bean.SuperLikeReturn;
import com.sellelin.destiny.module.groupChat.bean.EnterGroupBean;
import com.sellelin.destiny.module.groupChat.bean.GirlFriendDateBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

/**
 * Each method is a Kotlin suspend function as seen from Java. Call it from a coroutine rather than
 * passing a continuation by hand.
 */
@Metadata
public interface SisterGroupGiftApi {
    @o("sisters-group/send-gift")
    Object sendGift(@a_2 f0 body, Continuation<? super BaseResponseBean<SuperLikeReturn>> continuation);

    @o("sisters-group/enter-group")
    Object enterGroup(@a_2 f0 body, Continuation<? super BaseResponseBean<EnterGroupBean>> continuation);

    @o("sisters-group/friend-room-list")
    Object friendRoomList(@a_2 f0 body, Continuation<? super BaseResponseBean<GirlFriendDateBean>> continuation);

    /**
     * The payload type is Object, so only the envelope's status carries meaning for this call.
     */
    @o("sisters-group/set-silence")
    Object setSilence(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);
}
