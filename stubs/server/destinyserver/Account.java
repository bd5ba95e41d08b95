// Stand-in for the app's REST server (written from the app's calls): one account with its profile,
// session, IM token, balances and per-user settings, as the server keeps it in memory.
package destinyserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class Account {
    public final int id;
    /** The short public id shown to users and searched by. */
    public final String uuid;
    public final long regTime;

    /** The current session key; a new login replaces it, and the old one is refused. */
    public String userKey;
    /** The IM (NIM) token the server made for this account; get-wy-token hands it out. */
    public String imToken;

    public String phone = "";
    public String areaCode = "";
    /** Third-party logins bound to this account, as "type:openID". */
    public final Set<String> thirdLogins = new LinkedHashSet<>();

    public String nickname = "";
    /** 0 unknown, 1 male, 2 female. */
    public int gender;
    /** Epoch milliseconds, null until set. */
    public Long birthday;
    public boolean editInfo;
    public String locate = "";
    public String realLocate = "";
    public String hometown = "";
    public String countryFlagUrl = "";
    /** The avatar: a preset avatar id or an uploaded file id; avatarUrl is its URL. */
    public long avatarId;
    public String avatarUrl = "";
    /** Uploaded profile photos (file ids), the first being the avatar when set through the list. */
    public final List<Long> photoIds = new ArrayList<>();
    /** Other profile fields set through modify-user-info (stature, weight, school, ...). */
    public final Map<String, Object> profile = new LinkedHashMap<>();
    public final List<String> tags = new ArrayList<>();
    public String invitedBy;

    /** Coins (the paying currency, "roses" in the app's wording). */
    public long coins;
    /** Earnings, in coins, that can be withdrawn. */
    public long earnings;
    public int videoDatingPrice;
    public boolean allowTableInvitation = true;
    public boolean allowVideoChat = true;
    /** My greeting (salutatory), set when I start my live room; shown to whoever opens a chat with me. */
    public String salutatory = "";

    public boolean online;
    public long lastActive;
    public String pushRegistrationId;
    public final List<Map<String, Object>> onlineReports = new ArrayList<>();
    /** Receipts of the pushes that reached this account's app (live/set-push-receive-time, ...). */
    public final List<Map<String, Object>> pushReceipts = new ArrayList<>();

    /** Main-screen tab configuration (system/tabbar-info). */
    public int defaultTabbarId = 2;
    public final List<Integer> tabbar = new ArrayList<>();
    public final List<Integer> dynamicTabs = new ArrayList<>();

    public final Set<Integer> following = new LinkedHashSet<>();
    public final Set<Integer> fans = new LinkedHashSet<>();

    public boolean banned;

    Account(int id, String uuid, long regTime) {
        this.id = id;
        this.uuid = uuid;
        this.regTime = regTime;
    }

    public String genderText() {
        return gender == 0 ? "" : String.valueOf(gender);
    }

    public String birthdayText() {
        return birthday == null ? "" : String.valueOf(birthday);
    }

    public int age(long now) {
        if (birthday == null) {
            return 0;
        }
        Calendar born = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        born.setTimeInMillis(birthday);
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        today.setTimeInMillis(now);
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    public boolean isBindPhone() {
        return phone != null && !phone.isEmpty();
    }

    public int profileInt(String key) {
        Object v = profile.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v != null) {
            try {
                return (int) Double.parseDouble(v.toString());
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }

    public String profileText(String key) {
        Object v = profile.get(key);
        return v == null ? "" : v.toString();
    }
}
