package app.main.core.data.remote.api;

import com.ixveno.baselibrary.net.bean.BaseResponseBean;
import com.sellelin.destiny.module.chat.bean.SuperLikeReturn;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sending a gift from the user's backpack (type, giftID, giftNum, targetUserID, relationID).
 */
public interface GiftApi {
    @POST("wallet/send-backpack-gift")
    Object sendBackPack(@Body RequestBody body, Continuation<? super BaseResponseBean<SuperLikeReturn>> continuation);
}
