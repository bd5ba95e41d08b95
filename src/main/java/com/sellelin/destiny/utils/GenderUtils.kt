package com.sellelin.destiny.utils

import app.helper.UserRepository
import com.sellelin.destiny.R
import com.ixveno.baselibrary.common.TBaseApplication

/**
 * Gender words. Gender 1 is male and 2 female (UserBO.gender holds the same as "1" / "2").
 *
 * - The pronoun for a gender (getPronoun and its other names getGenderPronoun, getGenderText,
 *   getGenderTitle, getGenderStr, getGenderLabel, formatGender): str_him for 1, str_her for 2,
 *   and the neutral str_tip_Ta for anything else.
 * - Texts for the current user (formatContent and its other names parseContent, processText,
 *   convertText, filterText): every str_tip_Ta in the text becomes the pronoun of the user's
 *   counterpart, str_her for a male user and str_him for a female one; while the user's gender is
 *   unknown the text is left as it is. Null becomes "".
 * - getGenderSymbol: the counterpart's sign, "♀" for a male user, "♂" for a female one, "" when
 *   unknown.
 * - getUserTitle / getDefaultName / getDingStr: how the current user is named in a text, their
 *   nickname ("" when there is none).
 */
object GenderUtils {

    private fun text(id: Int): String = TBaseApplication.getApplication().getString(id)

    @JvmStatic
    fun getPronoun(gender: Int?): String = when (gender) {
        1 -> text(R.string.str_him)
        2 -> text(R.string.str_her)
        else -> text(R.string.str_tip_Ta)
    }

    @JvmStatic
    fun getGenderPronoun(gender: Int?): String = getPronoun(gender)

    @JvmStatic
    fun getGenderText(gender: Int?): String = getPronoun(gender)

    @JvmStatic
    fun getGenderTitle(gender: Int?): String = getPronoun(gender)

    @JvmStatic
    fun getGenderStr(gender: Int?): String = getPronoun(gender)

    @JvmStatic
    fun getGenderLabel(gender: Int?): String = getPronoun(gender)

    @JvmStatic
    fun formatGender(gender: Int?): String = getPronoun(gender)

    /** 2 for a male user, 1 for a female one, null while the user's gender is unknown. */
    private fun counterpartGender(): Int? = when (UserRepository.getUser()?.gender) {
        "1" -> 2
        "2" -> 1
        else -> null
    }

    @JvmStatic
    fun formatContent(content: String?): String {
        if (content.isNullOrEmpty()) {
            return ""
        }
        val counterpart = counterpartGender() ?: return content
        return content.replace(text(R.string.str_tip_Ta), getPronoun(counterpart))
    }

    @JvmStatic
    fun parseContent(content: String?): String = formatContent(content)

    @JvmStatic
    fun processText(content: String?): String = formatContent(content)

    @JvmStatic
    fun convertText(content: String?): String = formatContent(content)

    @JvmStatic
    fun filterText(content: String?): String = formatContent(content)

    @JvmStatic
    fun getGenderSymbol(): String = when (counterpartGender()) {
        1 -> "♂"
        2 -> "♀"
        else -> ""
    }

    @JvmStatic
    fun getUserTitle(): String = UserRepository.getUser()?.nickname ?: ""

    @JvmStatic
    fun getDefaultName(): String = getUserTitle()

    @JvmStatic
    fun getDingStr(): String = getUserTitle()
}
