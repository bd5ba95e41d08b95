/*
 * Describes one avatar image by file name, size, id and URL; width is a String while height is an
 * Int.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class AvatarListBO(var file_name: String,
                        var height: Int,
                        var id: Int,
                        var url: String,
                        var width: String) : Serializable
