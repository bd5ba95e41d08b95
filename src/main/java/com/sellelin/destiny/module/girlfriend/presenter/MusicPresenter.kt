/*
 * Wraps the song-request calls to GirlFriendApi. Each method packs its arguments into a
 * string-keyed map, turns that map into a request body through ApiClient, and runs the matching
 * service call through the coroutine request helper. Results reach the caller only through the
 * lambdas passed in, not through the BaseMusicView type parameter. No state is kept between calls,
 * so the methods can run in any order. Failure handling differs: some methods call a caller
 * callback after the base showErrorToast, orderSong replaces it, and topSong, deleteSong and
 * nextSong pass no error handler.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.common.ext.coroutine.request
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBean
import com.sellelin.destiny.module.girlfriend.music.BaseMusicView

/**
 * Holds no fields; each method asks ApiClient.instance for a fresh GirlFriendApi service on every
 * call.
 */
class MusicPresenter: ApiPresenter<BaseMusicView>() {

    /**
     * 获取点歌列表
     */
    fun getSongList(friendRoomID:String,pageNum:Int,type:Int,onSuccess:((bean: ChooseSongBean)->Unit)?,error: () -> Unit){
        // Keys must match the field names the server reads from the body. pageNum and type are
        // sent unchanged with no range check, so paging starts from whatever pageNum the caller
        // gives first.
        var map = HashMap<String,Any>()
        map.put("friendRoomID",friendRoomID)
        map.put("pageNum",pageNum)
        map.put("type",type)
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).getKtvSongList(ApiClient.instance.buildRequestBody(map))
        },{
            // The result is null-checked before onSuccess runs, so a successful reply with no body
            // produces no callback at all. onSuccess may itself be null.
            if(it != null) onSuccess?.invoke(it)
        },object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
                // error() runs after the base handling and gets no code or message, so the caller
                // learns only that the call failed.
                error()
            }
        })
    }

    /**
     *
     * 搜索歌曲接口
     */
    fun searchSong(friendRoomID:String,keyWord:String,pageNum:Int,type:Int,onSuccess:(bean: ChooseSongBean)->Unit,onError:(()->Unit)?){
        // Same body as getSongList plus keyWord, which is sent as given, including an empty
        // string.
        var map = HashMap<String,Any>()
        map.put("friendRoomID",friendRoomID)
        map.put("keyWord",keyWord)
        map.put("pageNum",pageNum)
        map.put("type",type)
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).searchKtvSong(ApiClient.instance.buildRequestBody(map))
        },{
            // Unlike getSongList, this passes the result to onSuccess with no null check.
            onSuccess(it)
        },object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
                // onError is optional; when it is null, only the base handling runs.
                onError?.invoke()
            }
        })
    }

    /**
     * 置顶歌曲
     */
    fun topSong(friendRoomID:String,musicID:String,onSuccess:()->Unit){
        var map = HashMap<String,Any>()
        map.put("friendRoomID",friendRoomID)
        map.put("musicID",musicID)
        // No ApiErrorHandler is passed here, so nothing in this method reports a failure back to
        // the caller.
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).topKtvSong(ApiClient.instance.buildRequestBody(map))
        },{
            onSuccess()
        })
    }

    /**
     * 删除歌曲
     */
    fun deleteSong(friendRoomID:String,musicID:String,onSuccess:()->Unit){
        var map = HashMap<String,Any>()
        map.put("friendRoomID",friendRoomID)
        map.put("musicID",musicID)
        // Like topSong, this wires only the success path.
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).deleteKtv(ApiClient.instance.buildRequestBody(map))
        },{
            onSuccess()
        })
    }

    /**
     * 获取已点歌曲列表
     */
    fun getOrderList(friendRoomID:String,onSuccess:((list: List<ChooseSongBO>)->Unit)?){
        var map = HashMap<String,Any>()
        map.put("friendRoomID",friendRoomID)
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).getKtvOrderList(ApiClient.instance.buildRequestBody(map))
        },{
            // The list is null-checked, so an empty reply body gives no callback, while an empty
            // list is still delivered.
            if(it != null) onSuccess?.invoke(it)
        },object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                // This override only calls super, so a failure gets the base handling and no
                // callback reaches the caller.
                super.showErrorToast(code, msg, data)
            }
        })
    }

    /**
     * 获得歌单
     *
     */
    fun getMusicFormList(friendRoomID:String, roomOwnerID:String, onSuccess: ((bean: ChooseSongBean)->Unit)?){
        var map = HashMap<String,Any>()
        // Unlike the other calls, this one also sends the owner's ID. HashMap insertion order has
        // no effect on the body.
        map.put("roomOwnerID",roomOwnerID)
        map.put("friendRoomID",friendRoomID)
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).getMusicFormList(ApiClient.instance.buildRequestBody(map))
        },{
            // The bean is passed on with no null check.
            onSuccess?.invoke(it)
        },object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
            }
        })
    }

    /**
     * 点歌
     */
    fun orderSong(friendRoomID:String,musicID:String?,onSuccess: () -> Unit,error: (code: Int, msg: String?) -> Unit){
        var map = HashMap<String,Any>()
        map.put("friendRoomID",friendRoomID)
        // The map takes only non-null values, so a null musicID is sent as an empty string rather
        // than left out.
        map.put("musicID",musicID?:"")
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).orderKtvSong(ApiClient.instance.buildRequestBody(map))
        },{
            onSuccess()
        },object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                // super.showErrorToast is not called, so the base handling is replaced. The
                // server's code and msg go straight to error for the caller to handle.
                error(code, msg)
            }
        })
    }

    /**
     * 暂停歌曲
     */
    fun pauseMusic(friendRoomID:String,musicID:String, onSuccess: (() -> Unit)?){
        var map = HashMap<String,Any>()
        map.put("friendRoomID",friendRoomID)
        map.put("musicID",musicID)
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).suspendMusic(ApiClient.instance.buildRequestBody(map))
        },{
            // On success, nothing is returned to the caller beyond the optional onSuccess signal.
            onSuccess?.invoke()
        },object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
            }
        })
    }

    /**
     * 置顶歌单中的歌曲
     */
    fun musicStick(friendRoomID:String,musicID:String,onSuccess:(()->Unit)?){
        var map = HashMap<String,Any>()
        map.put("friendRoomID",friendRoomID)
        map.put("musicID",musicID)
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).topMusic(ApiClient.instance.buildRequestBody(map))
        },{
            // onSuccess is optional; a null value makes this a fire-and-forget call.
            onSuccess?.invoke()
        },object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
            }
        })
    }

    /**
     * 下一首
     */
    fun nextSong(friendRoomID:String,musicID:String,type:Int,onSuccess:()->Unit){
        var map = HashMap<String,Any>()
        map.put("friendRoomID",friendRoomID)
        map.put("musicID",musicID)
        // type is forwarded unchanged, together with the current musicID.
        map.put("type",type)
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).nextKtvSong(ApiClient.instance.buildRequestBody(map))
        },{
            // No error handler is passed, so only the success path reaches the caller.
            onSuccess()
        })
    }


    /**
     * 播放歌单中的歌曲
     */
    fun playMusic(friendRoomID:String,musicID:String, onSuccess: ((bo: ChooseSongBO)->Unit)?, onError:(()->Unit)?){
        var map = HashMap<String,Any>()
        map.put("friendRoomID",friendRoomID)
        map.put("musicID",musicID)
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).playMusic(ApiClient.instance.buildRequestBody(map))
        },{
            // The ChooseSongBO from the reply goes to onSuccess without a null check, unlike the
            // list calls.
            onSuccess?.invoke(it)
        },object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
                // onError runs after the base handling and carries no details.
                onError?.invoke()
            }
        })
    }

    /**
     * 删除歌单中的歌曲
     */
    fun musicDelete(friendRoomID:String,musicID:String,onSuccess: (()->Unit)?,onError:(()->Unit)?){
        var map = HashMap<String,Any>()
        map.put("friendRoomID",friendRoomID)
        map.put("musicID",musicID)
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).deleteMusicForm(ApiClient.instance.buildRequestBody(map))
        },{
            // onSuccess and onError are both optional. With both null, only the base failure
            // handling has any visible effect.
            onSuccess?.invoke()
        },object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
                onError?.invoke()
            }
        })
    }


    /**
     * 获取已唱歌曲列表
     */
    fun getSongSungList(friendRoomID:String,onSuccess:((list: List<ChooseSongBO>)->Unit)?,error: () -> Unit){
        var map = HashMap<String,Any>()
        map.put("friendRoomID",friendRoomID)
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).getSungSongList(ApiClient.instance.buildRequestBody(map))
        },{
            // This uses the same null-check pattern as getOrderList, but failures also call
            // error().
            if(it != null) onSuccess?.invoke(it)
        },object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
                // error() is required here, so every failure reported through showErrorToast
                // reaches the caller.
                error()
            }
        })
    }

    /**
     * 添加进歌单
     */
    fun selectForm(friendRoomID:String,musicID:String,onSuccess:(()->Unit)?){
        var map = HashMap<String,Any>()
        map.put("friendRoomID",friendRoomID)
        map.put("musicID",musicID)
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).selectMusicForm(ApiClient.instance.buildRequestBody(map))
        },{
            // Failures get only the base handling, and the caller is not told.
            onSuccess?.invoke()
        },object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
            }
        })
    }
}
