package app.config

import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication

/**
 * The "@all" entry of a group chat: the member picked to mention everyone carries this as its id,
 * and a mention block with this text means the whole group was mentioned.
 */
object AllPeople {
    @JvmField
    val instance: AllPeople = this

    fun getAllPeople(): String = MainApplication.getInstance().getString(R.string.str_all)
}
