package com.sellelin.destiny.module.mine.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * isDecorated has a default, but the parameters after it don't, so it can only be skipped when the
 * later arguments are passed by name.
 */
data class PersonalDecorationBO(
    var decorationID:Int,//装饰ID
    var decorationUrl:String,//装饰静态图预览
    var backgroundInfo:ArrayList<String>,//聊天背景静态图预览信息（聊天背景专用）
    var decorationGif:String,//装饰动态图地址
    var name:String,
    var type:Int,//装饰类型
    var price:Int,//价格
    var isHave:Boolean,//是否购买
    var isDecorated:Boolean = false,//是否使用
    var days:Int,//有效天数
    var overdays:Int,//剩余天数
    var isForever:Boolean//是否永久
):Serializable
