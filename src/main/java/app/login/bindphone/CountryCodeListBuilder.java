/*
 * Turns an array of country names into CountryCodeBO entries, one per name in the same order. Each
 * entry is tagged with a sort letter derived from the name's pinyin through the shared
 * PinyinHelper instance.
 */
package app.login.bindphone;

import com.sellelin.destiny.module.login.activity.CountryCodeActivity;
import com.sellelin.destiny.module.login.bean.CountryCodeBO;

import app.login.success.PinyinHelper;
import app.net.ApiPresenter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

@Metadata
public final class CountryCodeListBuilder extends ApiPresenter<CountryCodeActivity> {
    /**
     * date holds the names; an empty array returns an empty list.
     */
    public final List<CountryCodeBO> buildCountryList(String[] date) {
        Intrinsics.checkNotNullParameter(date, "date");
        List<CountryCodeBO> list = new ArrayList<>();
        PinyinHelper pinyinHelper = PinyinHelper.Companion.getInstance();
        // lastIndex is -1 for an empty array, so the loop below never runs; otherwise it visits
        // indices 0 to lastIndex once each.
        int lastIndex = date.length - 1;
        if (lastIndex >= 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                // The entry starts with all three constructor fields null; only the name and sort
                // letters are set here.
                CountryCodeBO countryCodeBO = new CountryCodeBO(null, null, null);
                countryCodeBO.setName(date[index]);
                // The sort letter is the upper-cased first letter of the name's pinyin, or "#" when it is no letter
                String firstLetter = pinyinHelper.getPinyin(date[index]).substring(0, 1);
                Intrinsics.checkNotNullExpressionValue(firstLetter, "this as java.lang.String…ing(startIndex, endIndex)");
                String upperLetter = firstLetter.toUpperCase();
                Intrinsics.checkNotNullExpressionValue(upperLetter, "this as java.lang.String).toUpperCase()");
                // Regex.matches needs the whole one-character string to match. A pinyin starting
                // with z yields Z, while one starting with a digit or symbol, say 1, fails and
                // gets #.
                if (new Regex("[A-Z]").matches(upperLetter)) {
                    String sortLetter = upperLetter.toUpperCase();
                    Intrinsics.checkNotNullExpressionValue(sortLetter, "this as java.lang.String).toUpperCase()");
                    countryCodeBO.setSortLetters(sortLetter);
                } else {
                    countryCodeBO.setSortLetters("#");
                }
                list.add(countryCodeBO);
                // Once the last index is processed, the list is returned from inside the loop.
                if (next <= lastIndex) {
                    index = next;
                } else {
                    return list;
                }
            }
        }
        return list;
    }
}
