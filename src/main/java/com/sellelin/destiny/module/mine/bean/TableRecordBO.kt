/*
 * One record entry with its type, content, Long time and user info; TableRecordBean holds a page
 * of these entries.
 */
package com.sellelin.destiny.module.mine.bean

/**
 * All fields are var, so holders can change an entry in place.
 */
data class TableRecordBO(var  recordID:Int,
                          var  type:Int,//类型
                          var  content:String,//内容
                          var  time:Long,//日期
                          var  userInfo: UserInfoBO,//用户信息
                          var  isCallback:Boolean)
