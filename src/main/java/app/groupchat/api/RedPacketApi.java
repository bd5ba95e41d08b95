package app.groupchat.api;

import com.sellelin.destiny.module.groupChat.bean.ClickRedBagBean;
import com.sellelin.destiny.module.groupChat.bean.RedBagDetailBean;
import com.sellelin.destiny.module.groupChat.bean.SendRedBagBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

/**
 * All four calls share the red-packet path prefix and are Kotlin suspend functions.
 */
@Metadata
public interface RedPacketApi {
    @o("red-packet/get-record")
    Object getRecord(@a_2 f0 body, Continuation<? super BaseResponseBean<RedBagDetailBean>> continuation);

    /**
     * open and click both return ClickRedBagBean, so that bean has to fit both responses.
     */
    @o("red-packet/open")
    Object open(@a_2 f0 body, Continuation<? super BaseResponseBean<ClickRedBagBean>> continuation);

    @o("red-packet/send")
    Object send(@a_2 f0 body, Continuation<? super BaseResponseBean<SendRedBagBean>> continuation);

    @o("red-packet/click")
    Object click(@a_2 f0 body, Continuation<? super BaseResponseBean<ClickRedBagBean>> continuation);
}
