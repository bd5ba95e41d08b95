// Stand-in for the app's REST server (written from the app's calls): everything the server keeps,
// in memory. Each API area reads and writes it here; the server runs every call under this
// object's lock, so what one call stores the next one reads.
package destinyserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {
    final SecureRandom random = new SecureRandom();

    // ---- accounts, sessions, SMS codes ----
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> accountByPhone = new HashMap<>();
    final Map<String, Integer> accountByThird = new HashMap<>();
    final Map<String, Integer> accountBySession = new HashMap<>();
    final Map<String, Captcha> captchas = new HashMap<>();
    final List<Sms> smsLog = new ArrayList<>();
    private int nextAccountId = 100001;

    // ---- files and OSS objects ----
    /** bucket -> object key -> object. */
    final Map<String, Map<String, StoredFile.StoredObject>> buckets = new LinkedHashMap<>();
    final Map<Long, StoredFile> files = new LinkedHashMap<>();
    final Map<String, Long> fileByObject = new HashMap<>();
    /** Temporary OSS credentials by access key id. */
    final Map<String, StsCredential> stsByAccessKey = new HashMap<>();
    private long nextFileId = 1;

    // ---- catalogue and configuration the server hands out ----
    /** Preset avatars offered on the profile set-up screen: file ids per gender (1 male, 2 female). */
    final Map<Integer, List<Long>> presetAvatars = new HashMap<>();
    final List<Map<String, Object>> gifts = new ArrayList<>();
    /** Decorations: id -> {id, name, type, price, fileId, url, ...}. */
    final Map<Integer, Map<String, Object>> decorations = new LinkedHashMap<>();
    /** H5 activities shown on the main screen (activity/get-activity). */
    final List<Map<String, Object>> activities = new ArrayList<>();
    /** The activity handed to a user who finishes the profile set-up, or null. */
    Map<String, Object> registerActivity;
    /** Red packets waiting for a user (activity/get-red-envelope), by user id. */
    final Map<Integer, List<Map<String, Object>>> pendingRedPackets = new HashMap<>();
    final Map<String, Object> settings = new LinkedHashMap<>();
    /** Friend rooms by id: {friendRoomID, creatorID, open} (friend-room/get-room-status). */
    final Map<Integer, Map<String, Object>> friendRooms = new LinkedHashMap<>();
    /** Posts of the home feed, oldest first (DynamicArea); comments take their ids from the same counter. */
    final List<DynamicArea.Post> posts = new ArrayList<>();
    int nextPostId = 1;
    /** Photos a user saved for booking a table (friend-room/save-photo), by user id (DatingArea). */
    final Map<Integer, List<Long>> reservePhotos = new HashMap<>();
    /** Gift raffle draws by user id, oldest first (LotteryArea). */
    final Map<Integer, List<Map<String, Object>>> lotteryDraws = new HashMap<>();

    // ---- what users did that other parts read ----
    final List<Map<String, Object>> matchRequests = new ArrayList<>();
    final List<Map<String, Object>> shareRecords = new ArrayList<>();
    final List<Map<String, Object>> activeReports = new ArrayList<>();
    /** Google Play coin orders by server order id (MineArea). */
    final Map<String, Map<String, Object>> coinOrders = new LinkedHashMap<>();
    /** The rest of the Mine tab's records (MineArea). */
    final MineArea.Data mine = new MineArea.Data();
    /** Sister groups and their red packets (GroupArea). */
    final GroupArea.Data groups = new GroupArea.Data();

    // ---- notices and intimacy (MessageArea) ----
    /** Notices by user id: system {id, title, content, createTime}, interaction {id, type, fromUserID, replyContent, createTime}, sister-group {id, type, title, content, groupID, groupName, sendUserID, dealUserID, status (0 waiting, 1 agreed, 2 refused), createTime}; a join application is one notice shared by the group's owner and managers. */
    final Map<Integer, List<Map<String, Object>>> systemNotices = new HashMap<>();
    final Map<Integer, List<Map<String, Object>>> interactiveNotices = new HashMap<>();
    final Map<Integer, List<Map<String, Object>>> groupNotices = new HashMap<>();
    /** "userId/kind" -> when that kind of notice was last read. */
    final Map<String, Long> noticesReadAt = new HashMap<>();
    int nextNoticeId = 1;
    /** "fromId/toId" -> roses one user gave another (their intimacy). */
    final Map<String, Integer> roses = new HashMap<>();
    /** "fromId/toId" of each user who sent another a message (chat/check-message passed). */
    final Set<String> messaged = new HashSet<>();
    /** Gifts sent in 1:1 chats (ChatArea), oldest first; giftRecordID is the position + 1. */
    final List<Map<String, Object>> giftRecords = new ArrayList<>();

    int rosesGiven(int fromId, int toId) {
        return roses.getOrDefault(fromId + "/" + toId, 0);
    }

    public long now() {
        return System.currentTimeMillis();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    String randomDigits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ---- accounts ----

    Account newAccount() {
        int id = nextAccountId++;
        String uuid;
        do {
            uuid = String.valueOf(10000000 + random.nextInt(90000000));
        } while (findByUuid(uuid) != null);
        Account a = new Account(id, uuid, now());
        a.imToken = randomHex(16);
        a.lastActive = now();
        accounts.put(id, a);
        return a;
    }

    public Account account(int id) {
        return accounts.get(id);
    }

    /** An account by its id, given as a number or as text (perhaps with the IM prefix). */
    public Account account(String id) {
        if (id == null) {
            return null;
        }
        String digits = id.trim();
        int i = digits.length();
        while (i > 0 && Character.isDigit(digits.charAt(i - 1))) {
            i--;
        }
        digits = digits.substring(i);
        if (digits.isEmpty() || digits.length() > 9) {
            return null;
        }
        return accounts.get(Integer.parseInt(digits));
    }

    public Account findByUuid(String uuid) {
        for (Account a : accounts.values()) {
            if (a.uuid.equals(uuid)) {
                return a;
            }
        }
        return null;
    }

    public Account accountByPhone(String phone) {
        Integer id = accountByPhone.get(normalizePhone(phone));
        return id == null ? null : accounts.get(id);
    }

    public Account accountBySession(String userKey) {
        if (userKey == null) {
            return null;
        }
        Integer id = accountBySession.get(userKey);
        return id == null ? null : accounts.get(id);
    }

    void bindPhone(Account a, String phone, String areaCode) {
        String p = normalizePhone(phone);
        if (a.phone != null && !a.phone.isEmpty()) {
            accountByPhone.remove(a.phone);
        }
        a.phone = p;
        a.areaCode = areaCode == null ? "" : areaCode;
        accountByPhone.put(p, a.id);
    }

    /** Starts a new session for the account; its previous session key stops working. */
    String startSession(Account a) {
        if (a.userKey != null) {
            accountBySession.remove(a.userKey);
        }
        a.userKey = randomHex(16);
        accountBySession.put(a.userKey, a.id);
        a.online = true;
        a.lastActive = now();
        return a.userKey;
    }

    void endSession(Account a) {
        if (a.userKey != null) {
            accountBySession.remove(a.userKey);
        }
        a.userKey = null;
        a.online = false;
    }

    static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : phone.toCharArray()) {
            if (Character.isDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- files ----

    Map<String, StoredFile.StoredObject> bucket(String name) {
        return buckets.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    StoredFile addFile(String bucket, String key, String url, int ownerId, int fileType, int width, int height,
                       long size, String mimeType, String intent, long voiceTimeLen, long videoTimeLen,
                       long videoCoverId) {
        String objectRef = bucket + "/" + key;
        Long existing = fileByObject.get(objectRef);
        if (existing != null) {
            files.remove(existing);
        }
        StoredFile f = new StoredFile(nextFileId++, bucket, key, url, ownerId, fileType, width, height, size,
                mimeType, intent, voiceTimeLen, videoTimeLen, videoCoverId, now());
        files.put(f.id, f);
        fileByObject.put(objectRef, f.id);
        return f;
    }

    public StoredFile file(long id) {
        return files.get(id);
    }

    // ---- records ----

    static final class Captcha {
        final String phone;
        final String countryCode;
        final String code;
        final long sentAt;
        int failures;

        Captcha(String phone, String countryCode, String code, long sentAt) {
            this.phone = phone;
            this.countryCode = countryCode;
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    /** One SMS the server "sent". */
    public static final class Sms {
        public final String countryCode;
        public final String phone;
        public final String code;
        public final long time;

        Sms(String countryCode, String phone, String code, long time) {
            this.countryCode = countryCode;
            this.phone = phone;
            this.code = code;
            this.time = time;
        }

        @Override
        public String toString() {
            return "+" + countryCode + " " + phone + ": " + code;
        }
    }

    static final class StsCredential {
        final String accessKeyId;
        final String accessKeySecret;
        final String securityToken;
        final long expiresAt;
        final int accountId;

        StsCredential(String accessKeyId, String accessKeySecret, String securityToken, long expiresAt, int accountId) {
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
            this.securityToken = securityToken;
            this.expiresAt = expiresAt;
            this.accountId = accountId;
        }
    }

    /** The catalogue gift with this id, or null. */
    Map<String, Object> gift(int id) {
        for (Map<String, Object> g : gifts) {
            if (((Number) g.get("id")).intValue() == id) {
                return g;
            }
        }
        return null;
    }
}
