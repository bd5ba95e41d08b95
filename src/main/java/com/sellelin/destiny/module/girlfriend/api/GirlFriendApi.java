/*
 * Declares the Retrofit service for the friend room: the KTV song queue, room music, dice and wine
 * games, collage tables, applications and invites, membership, moderation and gifts. Each call is
 * an HTTP POST to a path relative to the client's base URL. Each method is a Kotlin suspend
 * function seen from Java: the trailing Continuation receives the result, and the Object return
 * carries either the value or the coroutine suspension marker, so callers use these from Kotlin
 * coroutines. No headers or query parameters are declared, so every input travels in a
 * caller-built okhttp3 RequestBody. Every reply is wrapped in BaseResponseBean, and endpoints
 * typed Object leave the payload untyped.
 */
package com.sellelin.destiny.module.girlfriend.api;

public abstract interface GirlFriendApi {
    
    /**
     * Searches KTV songs by criteria carried in the body. ChooseSongBean is also the payload of
     * ktv/song-list and music/music-form-new, so results from all three arrive in the same shape.
     */
    @retrofit2.http.POST(value = "ktv/search")
    public abstract java.lang.Object searchKtvSong(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.ChooseSongBean>> continuation);
    
    /**
     * Opens room music; it is the only music/ endpoint that returns a MusicOpenBean, while
     * music/close, its counterpart, returns an untyped payload.
     */
    @retrofit2.http.POST(value = "music/open")
    public abstract java.lang.Object openMusic(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.MusicOpenBean>> continuation);
    
    /**
     * Deletes a KTV entry named in the body; the payload is typed Object, so callers can rely only
     * on the BaseResponseBean wrapper.
     */
    @retrofit2.http.POST(value = "ktv/delete")
    public abstract java.lang.Object deleteKtv(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Cancels a collage table; it returns no typed payload, while select-one-collage-table and
     * deal-invite-of-collage-table both return ApplyBean.
     */
    @retrofit2.http.POST(value = "friend-room/cancel-collage-table")
    public abstract java.lang.Object cancelCollageTable(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Fetches the current KTV order queue as a list of ChooseSongBO, the same element type as
     * ktv/song-sung-list and the single item returned by music/play-new.
     */
    @retrofit2.http.POST(value = "ktv/order-list")
    public abstract java.lang.Object getKtvOrderList(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.util.List<com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO>>> continuation);
    
    /**
     * Answers a friend room invite; it is the only endpoint here that returns FriendRoomInfoBO.
     */
    @retrofit2.http.POST(value = "friend-room/deal-invite")
    public abstract java.lang.Object dealFriendInvite(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.FriendRoomInfoBO>> continuation);
    
    /**
     * Submits a friend application; it returns ApplyBean, like apply-online,
     * select-one-collage-table and deal-invite-of-collage-table.
     */
    @retrofit2.http.POST(value = "friend-room/friend-apply")
    public abstract java.lang.Object friendApply(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.ApplyBean>> continuation);
    
    /**
     * Handles a friend application and returns HandleApplyBean; its path differs from deal-apply
     * only by the friend- segment, so keep the two literals distinct when editing.
     */
    @retrofit2.http.POST(value = "friend-room/deal-friend-apply")
    public abstract java.lang.Object dealFriendApply(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.HandleApplyBean>> continuation);
    
    /**
     * Posts to deal-apply and gets the same HandleApplyBean reply as deal-friend-apply.
     */
    @retrofit2.http.POST(value = "friend-room/deal-apply")
    public abstract java.lang.Object dealApply(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.HandleApplyBean>> continuation);
    
    /**
     * Orders a KTV song; the reply payload is untyped, so any updated queue has to be fetched with
     * getKtvOrderList.
     */
    @retrofit2.http.POST(value = "ktv/order-song")
    public abstract java.lang.Object orderKtvSong(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Looks up KTV details for the music ID carried in the body and returns a single KTVInfoBO;
     * the path literal keeps its mixed-case musicID exactly as written.
     */
    @retrofit2.http.POST(value = "ktv/search-by-musicID")
    public abstract java.lang.Object searchKtvByMusicId(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.KTVInfoBO>> continuation);
    
    /**
     * Moves a KTV song up; music/top-new is the separate call for the music list, and both return
     * untyped payloads.
     */
    @retrofit2.http.POST(value = "ktv/top")
    public abstract java.lang.Object topKtvSong(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Selects one collage table and returns ApplyBean, the same type as the application endpoints.
     */
    @retrofit2.http.POST(value = "friend-room/select-one-collage-table")
    public abstract java.lang.Object selectOneCollageTable(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.ApplyBean>> continuation);
    
    /**
     * Advances KTV to the next song; the reply payload is untyped.
     */
    @retrofit2.http.POST(value = "ktv/next")
    public abstract java.lang.Object nextKtvSong(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Starts playback through music/play-new and returns a single ChooseSongBO.
     */
    @retrofit2.http.POST(value = "music/play-new")
    public abstract java.lang.Object playMusic(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO>> continuation);
    
    /**
     * Pauses music. It belongs to the -new path family shared by play, top, select-form,
     * delete-music-form and music-form; music/open and music/close have no -new suffix.
     */
    @retrofit2.http.POST(value = "music/suspend-new")
    public abstract java.lang.Object suspendMusic(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Closes room music; the reply payload is untyped.
     */
    @retrofit2.http.POST(value = "music/close")
    public abstract java.lang.Object closeMusic(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Lists songs already sung, in the same List<ChooseSongBO> shape as the order queue.
     */
    @retrofit2.http.POST(value = "ktv/song-sung-list")
    public abstract java.lang.Object getSungSongList(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.util.List<com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO>>> continuation);
    
    /**
     * Moves a music entry up; it sits in the same -new path family as play and suspend, and its
     * reply payload is untyped.
     */
    @retrofit2.http.POST(value = "music/top-new")
    public abstract java.lang.Object topMusic(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Sets the room to private or public, with the choice carried in the body, and returns
     * RoomPrivateBO.
     */
    @retrofit2.http.POST(value = "friend-room/set-private-or-public")
    public abstract java.lang.Object setPrivateOrPublic(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.RoomPrivateBO>> continuation);
    
    /**
     * Posts to apply-online and returns ApplyBean.
     */
    @retrofit2.http.POST(value = "friend-room/apply-online")
    public abstract java.lang.Object applyOnline(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.ApplyBean>> continuation);
    
    /**
     * Answers an invite to a collage table and returns ApplyBean; deal-invite is a separate path
     * that returns FriendRoomInfoBO instead.
     */
    @retrofit2.http.POST(value = "friend-room/deal-invite-of-collage-table")
    public abstract java.lang.Object dealInviteOfCollageTable(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.ApplyBean>> continuation);
    
    /**
     * Selects a music form; delete-music-form-new and music-form-new are the other music form
     * calls.
     */
    @retrofit2.http.POST(value = "music/select-form-new")
    public abstract java.lang.Object selectMusicForm(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Enters a friend room; it is the only call that returns EnterGirlFriendBean.
     */
    @retrofit2.http.POST(value = "friend-room/enter-friend-room")
    public abstract java.lang.Object enterFriendRoom(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean>> continuation);
    
    /**
     * Closes the room and returns FriendCloseRoomBean.
     */
    @retrofit2.http.POST(value = "friend-room/close-room")
    public abstract java.lang.Object closeRoom(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.FriendCloseRoomBean>> continuation);
    
    /**
     * * 修改麦序 *
     */
    @retrofit2.http.POST(value = "friend-room/update-position")
    public abstract java.lang.Object updatePosition(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.RoomSeatModifyBean>> continuation);
    
    /**
     * Sends a gift in the room; its reply type SuperLikeReturn comes from the chat module's bean
     * package, not from the girlfriend one.
     */
    @retrofit2.http.POST(value = "friend-room/send-gift")
    public abstract java.lang.Object sendGift(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.chat.bean.SuperLikeReturn>> continuation);
    
    /**
     * Changes a name given in the body and returns ModifyNameBean.
     */
    @retrofit2.http.POST(value = "friend-room/modify-name")
    public abstract java.lang.Object modifyName(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.ModifyNameBean>> continuation);
    
    /**
     * Closes KTV; like the other KTV changes, it has an untyped reply payload.
     */
    @retrofit2.http.POST(value = "ktv/close")
    public abstract java.lang.Object closeKtv(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Starts a dice game. The dice/ calls are start, open, roll, end, restart and setDice-amount,
     * and only roll-dice returns a typed payload, DiceGameInfo.
     */
    @retrofit2.http.POST(value = "dice/start-dice")
    public abstract java.lang.Object startDice(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Lists collage tables, returned as a ChooseFriendBean.
     */
    @retrofit2.http.POST(value = "friend-room/collage-table-list")
    public abstract java.lang.Object getCollageTableList(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean>> continuation);
    
    /**
     * Ends the dice game; the reply payload is untyped.
     */
    @retrofit2.http.POST(value = "dice/end-dice")
    public abstract java.lang.Object endDice(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Rolls the dice; DiceGameInfo is the only typed dice state any dice/ path returns.
     */
    @retrofit2.http.POST(value = "dice/roll-dice")
    public abstract java.lang.Object rollDice(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.DiceGameInfo>> continuation);
    
    /**
     * Fetches a user's friend room info under the user-info prefix rather than friend-room;
     * kick-user returns the same RoomUserInfoBean.
     */
    @retrofit2.http.POST(value = "user-info/friend-room-info")
    public abstract java.lang.Object getFriendRoomInfo(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.RoomUserInfoBean>> continuation);
    
    /**
     * Opens the dice game; the reply payload is untyped.
     */
    @retrofit2.http.POST(value = "dice/open-dice")
    public abstract java.lang.Object openDice(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Lists wine to send as a SendWineBean; the other wine/ calls are send, drink and
     * get-partner_income.
     */
    @retrofit2.http.POST(value = "wine/send-wine-list")
    public abstract java.lang.Object getSendWineList(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.SendWineBean>> continuation);
    
    /**
     * * 房主踢人 *
     */
    @retrofit2.http.POST(value = "friend-room/kick-user")
    public abstract java.lang.Object kickRoomUser(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.RoomUserInfoBean>> continuation);
    
    /**
     * Lists KTV songs as a ChooseSongBean, the same shape as the search results.
     */
    @retrofit2.http.POST(value = "ktv/song-list")
    public abstract java.lang.Object getKtvSongList(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.ChooseSongBean>> continuation);
    
    /**
     * Deletes a music form; the reply payload is untyped.
     */
    @retrofit2.http.POST(value = "music/delete-music-form-new")
    public abstract java.lang.Object deleteMusicForm(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Sets the dice amount; the path mixes camel case and a hyphen (setDice-amount) and is sent
     * exactly as written.
     */
    @retrofit2.http.POST(value = "dice/setDice-amount")
    public abstract java.lang.Object setDiceAmount(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Drinks a wine and returns WineBean.
     */
    @retrofit2.http.POST(value = "wine/drink")
    public abstract java.lang.Object drinkWine(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.WineBean>> continuation);
    
    /**
     * Sends a wine; the reply payload is untyped.
     */
    @retrofit2.http.POST(value = "wine/send")
    public abstract java.lang.Object sendWine(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Publishes the room; the reply payload is untyped.
     */
    @retrofit2.http.POST(value = "friend-room/publish-room")
    public abstract java.lang.Object publishRoom(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * * 禁言和解禁 *
     */
    @retrofit2.http.POST(value = "friend-room/set-silence")
    public abstract java.lang.Object setSilence(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Lists users in the room as a RoomMemberInfoBean; member-list returns AudienceListBean
     * instead, so the two results are not interchangeable.
     */
    @retrofit2.http.POST(value = "friend-room/room-user-list")
    public abstract java.lang.Object getRoomUserList(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.RoomMemberInfoBean>> continuation);
    
    /**
     * Restarts the dice game; the reply payload is untyped.
     */
    @retrofit2.http.POST(value = "dice/restart-dice")
    public abstract java.lang.Object restartDice(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.lang.Object>> continuation);
    
    /**
     * Lists members as an AudienceListBean.
     */
    @retrofit2.http.POST(value = "friend-room/member-list")
    public abstract java.lang.Object getMemberList(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.AudienceListBean>> continuation);
    
    /**
     * Fetches partner income as a list of RoomMemberBO from the room module; the path mixes a
     * hyphen and an underscore, as written.
     */
    @retrofit2.http.POST(value = "wine/get-partner_income")
    public abstract java.lang.Object getPartnerIncome(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<java.util.List<com.sellelin.destiny.module.room.bean.RoomMemberBO>>> continuation);
    
    /**
     * Lists music forms as a ChooseSongBean, the same shape used by the KTV listings.
     */
    @retrofit2.http.POST(value = "music/music-form-new")
    public abstract java.lang.Object getMusicFormList(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    okhttp3.RequestBody body, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.ixveno.baselibrary.net.bean.BaseResponseBean<com.sellelin.destiny.module.girlfriend.bean.ChooseSongBean>> continuation);
}
