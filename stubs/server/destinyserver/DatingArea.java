// Stand-in for the app's REST server (written from the app's calls): the video-dating member list of
// the dating tab (GirlFriendApi friend-room/collage-table-list) and the photos saved for booking a
// table (PhotoReserveApi friend-room/save-photo), booking a table (DanceRoomApi
// friend-room/create-condition, friend-room/create-room), and the price of my video dates
// (ChatApi wallet/video-dating-setting, wallet/set-video-dating-price).
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DatingArea {
    private DatingArea() {}

    /** The pictures (file ids) the account keeps for booking a table, in the order saved. */
    public static List<Long> reservePhotosOf(DestinyServer server, int accountId) {
        synchronized (server.state()) {
            return new ArrayList<>(server.state().reservePhotos.getOrDefault(accountId, new ArrayList<>()));
        }
    }

    static final int PAGE_SIZE = 20;

    static void register(DestinyServer server) {
        server.on("friend-room/collage-table-list", DatingArea::collageTableList);
        server.on("friend-room/save-photo", DatingArea::savePhoto);
        server.on("friend-room/create-condition", DatingArea::createCondition);
        server.on("friend-room/create-room", DatingArea::createRoom);
        server.on("wallet/video-dating-setting", DatingArea::videoDatingSetting);
        server.on("wallet/set-video-dating-price", DatingArea::setVideoDatingPrice);
    }

    /**
     * {pageNum (from 1)} -> ChooseFriendBean {list: [FriendBO], userCount, isEnd, freeVideoDatingTimes}:
     * users of the other gender (when the caller's is known) who take video dates, online ones
     * first. coin is the member's price of a video date.
     */
    static Object collageTableList(Call c) throws ApiError {
        Account me = c.user();
        int pageNum = Math.max(1, c.integer("pageNum", 1));
        List<Account> members = new ArrayList<>();
        for (Account a : c.state.accounts.values()) {
            if (a.id == me.id || a.banned || !a.editInfo || !a.allowVideoChat) {
                continue;
            }
            if ((me.gender == 1 || me.gender == 2) && a.gender == me.gender) {
                continue;
            }
            members.add(a);
        }
        members.sort((x, y) -> x.online != y.online ? (x.online ? -1 : 1) : Long.compare(y.lastActive, x.lastActive));
        List<Map<String, Object>> list = new ArrayList<>();
        int from = (pageNum - 1) * PAGE_SIZE;
        for (int i = from; i < members.size() && i < from + PAGE_SIZE; i++) {
            Account a = members.get(i);
            list.add(Json.obj(
                    "userID", a.id,
                    "nickname", a.nickname,
                    "makeFriendDeclare", a.profileText("makeFriendDeclare"),
                    "avatar", a.avatarUrl,
                    "age", a.age(c.state.now()),
                    "locate", a.locate,
                    "avatarMarkUrl", "",
                    "isOnline", a.online,
                    "coin", a.videoDatingPrice,
                    "gender", a.gender,
                    "country", a.realLocate,
                    "isShowFree", false,
                    "isInDating", false,
                    "countryFlagUrl", a.countryFlagUrl));
        }
        return Json.obj("list", list, "userCount", members.size(), "isEnd", from + PAGE_SIZE >= members.size(),
                "freeVideoDatingTimes", 0);
    }

    /**
     * {imageID} -> PhotoBO {id, url}: keeps a picture the caller uploaded among the caller's photos
     * for booking a table (once).
     */
    static Object savePhoto(Call c) throws ApiError {
        Account me = c.user();
        long id = c.requiredInt("imageID", "The picture");
        StoredFile f = c.state.file(id);
        if (f == null || f.ownerId != me.id || f.fileType != 1) {
            throw new ApiError(ErrorCodes.FILE_NOT_FOUND, "The picture was not uploaded");
        }
        List<Long> photos = c.state.reservePhotos.computeIfAbsent(me.id, k -> new ArrayList<>());
        if (!photos.contains(id)) {
            photos.add(id);
        }
        return Json.obj("id", String.valueOf(f.id), "url", f.url);
    }

    /** The app's codes for booking a table (GirlFriendDatingCreateHelp): no real-person authentication, not a partner. */
    static final int NEEDS_REAL_PERSON = 388;
    static final int NOT_A_PARTNER = 364;

    /** Only a partner, who has passed real-person authentication (AuthArea), books a table. */
    private static void requireBooker(Account me) throws ApiError {
        if (AuthArea.status(me, 1) != 2) {
            throw new ApiError(NEEDS_REAL_PERSON, "Pass real-person authentication to book a table");
        }
        if (!Boolean.TRUE.equals(me.profile.get("partner"))) {
            throw new ApiError(NOT_A_PARTNER, "Become a partner to book a table");
        }
    }

    /**
     * {} -> CreateFriendRoomConditionBean {isFull, isLock, isReservePopup, reserveInfo
     * {title, subTitle, shareUrl {qq, wechat, friendOfCircle}, photoList [PhotoBO]}, conditionMsg,
     * totalTime}: the booking sheet, with the photos the caller saved for it.
     */
    static Object createCondition(Call c) throws ApiError {
        Account me = c.user();
        requireBooker(me);
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Long id : c.state.reservePhotos.getOrDefault(me.id, new ArrayList<>())) {
            StoredFile f = c.state.file(id);
            if (f != null) {
                photos.add(Json.obj("id", String.valueOf(f.id), "url", f.url, "isSelect", false, "isAdd", false));
            }
        }
        String url = c.server.getBaseUrl() + "share/table?userID=" + me.id;
        Map<String, Object> reserve = Json.obj("title", "Have a drink with me tonight",
                "subTitle", "Invite a friend to your table",
                "shareUrl", Json.obj("qq", url + "&to=qq", "wechat", url + "&to=wechat", "friendOfCircle", url + "&to=moments"),
                "photoList", photos);
        return Json.obj("isFull", false, "isLock", false, "isReservePopup", true, "reserveInfo", reserve,
                "conditionMsg", "", "totalTime", "");
    }

    /**
     * {} -> EnterGirlFriendBean {friendRoomInfo, onlineMemberList, audienceList, audienceNum}: a new
     * open room of the caller (friend-room/get-room-status knows it).
     */
    static Object createRoom(Call c) throws ApiError {
        Account me = c.user();
        requireBooker(me);
        int id = 1;
        while (c.state.friendRooms.containsKey(id)) {
            id++;
        }
        c.state.friendRooms.put(id, Json.obj("friendRoomID", id, "creatorID", me.id, "open", true));
        Map<String, Object> creator = Json.obj("userID", String.valueOf(me.id), "strUserID", String.valueOf(me.id),
                "avatar", me.avatarUrl, "nickname", me.nickname, "gender", me.gender, "age", me.age(c.state.now()));
        Map<String, Object> room = Json.obj("screenshotConfig", 0, "friendRoomID", String.valueOf(id),
                "creatorInfo", creator, "chatRoomID", "room-" + id, "rtcRoomID", String.valueOf(id),
                "rtcRoomInfo", Json.obj("rtcRoomID", String.valueOf(id), "strUserID", String.valueOf(me.id)),
                "roseCount", 0, "name", me.nickname, "isOpenDiceGame", false, "isPublish", true, "isPrivate", 0,
                "isOpenMusic", false, "diceNumbers", 0, "emptyWineCount", 0, "isCollageTable", 0);
        return Json.obj("friendRoomInfo", room, "onlineMemberList", new ArrayList<>(), "audienceList", new ArrayList<>(),
                "audienceNum", 0);
    }

    /** The price levels of a video date: {level, coins per minute}. */
    static final int[][] VIDEO_PRICE_LEVELS = {{1, 30}, {2, 60}, {3, 100}};

    /**
     * The highest price level the account may ask for: the first for everyone, the second once
     * real-person authentication (auth.1) passed, the third once real-name authentication (auth.6)
     * passed too (AuthArea's status 2).
     */
    static int videoPriceLevel(Account a) {
        int level = 1;
        if (AuthArea.status(a, 1) == 2) {
            level++;
            if (AuthArea.status(a, 6) == 2) {
                level++;
            }
        }
        return level;
    }

    /**
     * {} -> VideoSettingBean {price, selectLevel, level, levelDescription, levelList [VideoLevelBO
     * {price, isLock, level}]}: the caller's price and the levels open to the caller.
     */
    static Object videoDatingSetting(Call c) throws ApiError {
        Account me = c.user();
        int myLevel = videoPriceLevel(me);
        int selected = 0;
        List<Map<String, Object>> levels = new ArrayList<>();
        for (int[] l : VIDEO_PRICE_LEVELS) {
            levels.add(Json.obj("price", l[1], "isLock", l[0] > myLevel, "level", l[0]));
            if (l[1] == me.videoDatingPrice) {
                selected = l[0];
            }
        }
        return Json.obj("price", String.valueOf(me.videoDatingPrice), "selectLevel", selected, "level", myLevel,
                "levelDescription", "Level " + myLevel + ": prices up to " + VIDEO_PRICE_LEVELS[myLevel - 1][1] + " per minute",
                "levelList", levels);
    }

    /** {level} -> VideoLevelBean {price, level}: the caller's price is now that level's. */
    static Object setVideoDatingPrice(Call c) throws ApiError {
        Account me = c.user();
        int level = c.requiredInt("level", "The price level");
        for (int[] l : VIDEO_PRICE_LEVELS) {
            if (l[0] == level) {
                if (level > videoPriceLevel(me)) {
                    throw new ApiError(ErrorCodes.NOT_ALLOWED, "This price is not open to you yet");
                }
                me.videoDatingPrice = l[1];
                return Json.obj("price", l[1], "level", l[0]);
            }
        }
        throw new ApiError(ErrorCodes.PARAM_INVALID, "No such price level");
    }
}
