// Stand-in for the app's REST server (written from the app's calls): the video-dating member list of
// the dating tab (GirlFriendApi friend-room/collage-table-list) and the photos saved for booking a
// table (PhotoReserveApi friend-room/save-photo).
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DatingArea {
    private DatingArea() {}

    static final int PAGE_SIZE = 20;

    static void register(DestinyServer server) {
        server.on("friend-room/collage-table-list", DatingArea::collageTableList);
        server.on("friend-room/save-photo", DatingArea::savePhoto);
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
}
