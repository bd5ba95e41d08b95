package app.login.success

import android.icu.text.Transliterator

/**
 * Spells Chinese characters in pinyin (plain ASCII, no tone marks), so that names in any script
 * sort and index by Latin letters; other text is returned as it is. Uses the platform's ICU
 * transliterator.
 */
class PinyinHelper private constructor() {

    private val transliterator: Transliterator? by lazy {
        try {
            Transliterator.getInstance("Han-Latin; Latin-ASCII")
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    fun getPinyin(text: String): String {
        if (text.none { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }) {
            return text
        }
        return transliterator?.transliterate(text) ?: text
    }

    companion object {
        private val shared by lazy { PinyinHelper() }

        fun getInstance(): PinyinHelper = shared
    }
}
