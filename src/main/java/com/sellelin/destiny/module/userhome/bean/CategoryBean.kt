/*
 * Serializable holder for a nullable category list and a maximum selection count.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

data class CategoryBean(var categoryList: ArrayList<CategoryListBO>? = null,
                        var maxSelectCounts: Int = 0) : Serializable
