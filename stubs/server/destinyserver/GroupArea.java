// Stand-in for the app's REST server (written from the app's calls): the sister groups (群聊 /
// 姐妹团) and their red packets: SisterGroupApi, SisterGroupGiftApi and RedPacketApi. A group has a
// main IM team and an interior team; as the real server does through the IM's server API, this
// area keeps the IM stand-in's teams in step with its groups (creation, joins, kicks, quits,
// renames) and posts the red-packet and gift messages into the group's team.
package destinyserver;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.standin.ImStore;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GroupArea {
    private GroupArea() {}

    /** Roles in a group, as the app reads them (GroupManageBean). */
    public static final int MEMBER = 1;
    public static final int MANAGER = 2;
    public static final int CREATOR = 3;

    /** The group is gone (disbanded): the app closes the chat and leaves the team. */
    public static final int GROUP_GONE = 175;
    /** The user is not (any more) in the group: the app closes the chat and leaves the team. */
    public static final int NOT_IN_GROUP = 181;
    /** A join of this type (GroupNoticeBO.TYPE_APPLY: a man's, or from the group's join page) waits for the owner or a manager. */
    public static final int JOIN_APPLY = 1;

    static final int PAGE_SIZE = 20;
    /** A red packet can be opened for a day. */
    static final long RED_PACKET_LIFE_MS = 24L * 60 * 60 * 1000;
    /** How long a group recruits after it is created (MyGroupInfo.timestamp, seconds). */
    static final int RECRUIT_SECONDS = 24 * 60 * 60;

    /** What the server keeps for this area (State.groups). */
    public static final class Data {
        final Map<Integer, Group> groups = new LinkedHashMap<>();
        final Map<Integer, RedPacket> redPackets = new LinkedHashMap<>();
        int nextGroupId = 7001;
        int nextRedPacketId = 1;
    }

    /** One sister group. */
    public static final class Group {
        public final int id;
        public final String teamId;
        public final String innerTeamId;
        public String name;
        public String avatar = "";
        public boolean avatarEdited;
        public String notice = "";
        public String recruitText = "";
        public final int creatorId;
        public final long createdAt;
        /** Member id -> role, in joining order. */
        public final Map<Integer, Integer> roles = new LinkedHashMap<>();
        /** Members who turned the group's notifications off (mute-group). */
        public final Set<Integer> muted = new LinkedHashSet<>();
        /** Members a manager silenced (set-silence). */
        public final Set<Integer> silenced = new LinkedHashSet<>();
        /** Members who asked to be a manager, with their reason. */
        public final Map<Integer, String> managerApplies = new LinkedHashMap<>();
        /** Join applications not answered yet: applicant id -> the group notice its owner and managers share. */
        public final Map<Integer, Map<String, Object>> joinApplies = new LinkedHashMap<>();
        /** Roses each member gave in the group (gifts and red packets), for the ranking. */
        public final Map<Integer, Long> contribution = new LinkedHashMap<>();
        public boolean recruiting;

        Group(int id, int creatorId, String name, long now) {
            this.id = id;
            this.creatorId = creatorId;
            this.name = name;
            this.teamId = String.valueOf(8000000 + id);
            this.innerTeamId = String.valueOf(9000000 + id);
            this.createdAt = now;
        }

        public int role(int accountId) {
            return roles.getOrDefault(accountId, 0);
        }
    }

    /** One red packet: its roses split into num shares, taken one by one. */
    public static final class RedPacket {
        public final int id;
        public final int groupId;
        public final int senderId;
        public final String content;
        public final int roses;
        public final int num;
        public final long outTime;
        final List<Integer> shares = new ArrayList<>();
        /** Who took a share, in order: user id -> {roses, time}. */
        public final Map<Integer, long[]> takers = new LinkedHashMap<>();

        RedPacket(int id, int groupId, int senderId, String content, int roses, int num, long outTime) {
            this.id = id;
            this.groupId = groupId;
            this.senderId = senderId;
            this.content = content;
            this.roses = roses;
            this.num = num;
            this.outTime = outTime;
        }

        boolean allTaken() {
            return takers.size() >= num;
        }
    }

    static void register(DestinyServer server) {
        server.on("sisters-group/enter-group", GroupArea::enterGroup);
        server.on("sisters-group/friend-room-list", GroupArea::friendRoomList);
        server.on("sisters-group/detail-information", GroupArea::detailInformation);
        server.on("sisters-group/edit-information", GroupArea::editInformation);
        server.on("sisters-group/mute-group", GroupArea::muteGroup);
        server.on("sisters-group/quit-group", GroupArea::quitGroup);
        server.on("sisters-group/member-list", GroupArea::memberList);
        server.on("sisters-group/friend-list", GroupArea::friendList);
        server.on("sisters-group/kick", GroupArea::kick);
        server.on("sisters-group/group-manager", GroupArea::groupManager);
        server.on("sisters-group/add-manager", GroupArea::addManager);
        server.on("sisters-group/delete-manager", GroupArea::deleteManager);
        server.on("sisters-group/apply-manager", GroupArea::applyManager);
        server.on("sisters-group/contribution-list", GroupArea::contributionList);
        server.on("sisters-group/quick-create", GroupArea::quickCreate);
        server.on("sisters-group/cancel-create", GroupArea::cancelCreate);
        server.on("sisters-group/join-group", GroupArea::joinGroup);
        server.on("sisters-group/deal-apply", GroupArea::dealApply);
        server.on("sisters-group/group-list", GroupArea::groupList);
        server.on("sisters-group/send-gift", GroupArea::sendGift);
        server.on("sisters-group/set-silence", GroupArea::setSilence);
        server.on("red-packet/send", GroupArea::sendRedPacket);
        server.on("red-packet/click", GroupArea::clickRedPacket);
        server.on("red-packet/open", GroupArea::openRedPacket);
        server.on("red-packet/get-record", GroupArea::redPacketRecord);
    }

    // ---------------------------------------------------------------- for tests and other areas

    /** Creates a group of {@code creator} (with its IM teams), as quick-create does. */
    public static Group createGroup(DestinyServer server, Account creator, String name) {
        State s = server.state();
        synchronized (s) {
            return create(s, creator, name);
        }
    }

    /** {@code member} joins the group (and its main team). */
    public static void join(DestinyServer server, int groupId, Account member) {
        State s = server.state();
        synchronized (s) {
            addMember(s, s.groups.groups.get(groupId), member.id, MEMBER);
        }
    }

    /** {@code member} of the group becomes a manager (as the creator's add-manager makes her). */
    public static void makeManager(DestinyServer server, int groupId, Account member) {
        State s = server.state();
        synchronized (s) {
            Group g = s.groups.groups.get(groupId);
            g.roles.put(member.id, MANAGER);
            syncTeams(g, member.id);
        }
    }

    public static Group group(DestinyServer server, int groupId) {
        State s = server.state();
        synchronized (s) {
            return s.groups.groups.get(groupId);
        }
    }

    public static RedPacket redPacket(DestinyServer server, int redPacketId) {
        State s = server.state();
        synchronized (s) {
            return s.groups.redPackets.get(redPacketId);
        }
    }

    // ---------------------------------------------------------------- state and the IM

    static String imAccount(int accountId) {
        return "destiny_" + accountId;
    }

    private static Group create(State s, Account creator, String name) {
        Group g = new Group(s.groups.nextGroupId++, creator.id, name, s.now());
        g.avatar = creator.avatarUrl;
        s.groups.groups.put(g.id, g);
        NimStandIn.putTeam(g.teamId, g.name, g.avatar, imAccount(creator.id), teamExt(g, 1));
        NimStandIn.putTeam(g.innerTeamId, g.name, g.avatar, imAccount(creator.id), teamExt(g, 2));
        addMember(s, g, creator.id, CREATOR);
        return g;
    }

    private static String teamExt(Group g, int type) {
        return Json.write(Json.obj("type", type, "groupID", String.valueOf(g.id), "teamID", g.teamId,
                "innerTeamID", g.innerTeamId));
    }

    private static TeamMemberType teamType(int role) {
        return role == CREATOR ? TeamMemberType.Owner : role == MANAGER ? TeamMemberType.Manager : TeamMemberType.Normal;
    }

    /** Puts a member in the group and its main team; creator and managers also in the interior team. */
    private static void addMember(State s, Group g, int accountId, int role) {
        g.roles.put(accountId, role);
        syncTeams(g, accountId);
    }

    private static void syncTeams(Group g, int accountId) {
        int role = g.role(accountId);
        String account = imAccount(accountId);
        if (role == 0) {
            NimStandIn.removeTeamMember(g.teamId, account);
            NimStandIn.removeTeamMember(g.innerTeamId, account);
            return;
        }
        NimStandIn.addTeamMember(g.teamId, account, teamType(role), g.silenced.contains(accountId));
        if (role >= MANAGER) {
            NimStandIn.addTeamMember(g.innerTeamId, account, teamType(role), false);
        } else {
            NimStandIn.removeTeamMember(g.innerTeamId, account);
        }
    }

    private static void removeMember(Group g, int accountId) {
        g.roles.remove(accountId);
        g.muted.remove(accountId);
        g.silenced.remove(accountId);
        g.managerApplies.remove(accountId);
        syncTeams(g, accountId);
    }

    private static void disband(State s, Group g) {
        for (Integer id : new ArrayList<>(g.roles.keySet())) {
            removeMember(g, id);
        }
        s.groups.groups.remove(g.id);
    }

    /** Posts a custom message (attachment JSON) from {@code senderId} into the group's main team. */
    private static void postToTeam(Group g, int senderId, Map<String, Object> attachment) {
        MsgAttachment a = ImStore.get().parseAttachment(Json.write(attachment));
        IMMessage m = MessageBuilder.createCustomMessage(g.teamId, SessionTypeEnum.Team, a);
        String from = imAccount(senderId);
        m.setFromAccount(from);
        m.setDirect(from.equals(NimStandIn.currentAccount()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        NimStandIn.receiveMessage(m);
    }

    private static Group group(Call c) throws ApiError {
        String id = c.str("sistersGroupID");
        if (id == null || id.trim().isEmpty()) {
            id = c.required("groupID", "The group");
        }
        Group g;
        try {
            g = c.state.groups.groups.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "The group id must be a number");
        }
        if (g == null) {
            throw new ApiError(GROUP_GONE, "This sister group has been disbanded");
        }
        return g;
    }

    /** The group the caller is in, else NOT_IN_GROUP. */
    static Group myGroup(Call c, Account me) throws ApiError {
        Group g = group(c);
        if (g.role(me.id) == 0) {
            throw new ApiError(NOT_IN_GROUP, "You are no longer in this sister group");
        }
        return g;
    }

    private static Account target(Call c, Group g) throws ApiError {
        Account target = c.state.account(c.required("targetUserID", "The member"));
        if (target == null || g.role(target.id) == 0) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user is not in the group");
        }
        return target;
    }

    // ---------------------------------------------------------------- views

    /** GroupMemberBO. */
    static Map<String, Object> memberBO(State s, Group g, Account a) {
        return Json.obj(
                "userID", String.valueOf(a.id),
                "nickname", a.nickname,
                "avatar", a.avatarUrl,
                "role", g.role(a.id),
                "gender", a.gender,
                "status", g.silenced.contains(a.id) ? 1 : 0,
                "age", a.age(s.now()),
                "level", 0,
                "nameplateUrl", "",
                "avatarMarkUrl", "",
                "selectType", 0);
    }

    private static List<Account> members(State s, Group g) {
        List<Account> out = new ArrayList<>();
        for (Integer id : g.roles.keySet()) {
            Account a = s.account(id);
            if (a != null) {
                out.add(a);
            }
        }
        return out;
    }

    /** The girls of the group (the "sisters"), creator first. */
    private static List<Account> sisters(State s, Group g) {
        List<Account> out = new ArrayList<>();
        for (Account a : members(s, g)) {
            if (a.gender == 2) {
                out.add(a);
            }
        }
        return out;
    }

    private static Map<String, Object> groupInfoBO(Group g) {
        return Json.obj("groupID", g.id, "name", g.name, "avatar", g.avatar, "annouce", g.notice);
    }

    /** GroupRankBO of a member, or null when nobody gave anything. */
    private static List<Map<String, Object>> ranking(State s, Group g) {
        List<Map.Entry<Integer, Long>> entries = new ArrayList<>(g.contribution.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : entries) {
            Account a = s.account(e.getKey());
            if (a == null || e.getValue() <= 0) {
                continue;
            }
            out.add(rankBO(s, g, a, e.getValue(), out.size() + 1));
        }
        return out;
    }

    private static Map<String, Object> rankBO(State s, Group g, Account a, long score, int rank) {
        return Json.obj(
                "userID", String.valueOf(a.id),
                "avatar", a.avatarUrl,
                "nickname", a.nickname,
                "gender", a.gender,
                "days", (int) ((s.now() - g.createdAt) / (24L * 60 * 60 * 1000)) + 1,
                "level", 0,
                "nameplateUrl", "",
                "avatarMarkUrl", "",
                "rankScore", String.valueOf(score),
                "rank", rank);
    }

    private static Map<String, Object> myGroupInfo(State s, Group g, Account me) {
        List<String> avatars = new ArrayList<>();
        for (Account a : members(s, g)) {
            avatars.add(a.avatarUrl);
        }
        Account creator = s.account(g.creatorId);
        long left = g.createdAt + RECRUIT_SECONDS * 1000L - s.now();
        return Json.obj(
                "groupID", g.id,
                "teamID", g.teamId,
                "name", g.name,
                "avatar", g.avatar,
                "content", g.recruitText,
                "userCount", g.roles.size(),
                "userList", avatars,
                "isGroupOwner", g.creatorId == me.id,
                "isWait", false,
                "time", g.createdAt,
                "timestamp", g.recruiting ? (int) Math.max(0, left / 1000) : 0,
                "creatorInfo", creator == null ? null : Views.userInfoBO(s, creator));
    }

    // ---------------------------------------------------------------- the group chat

    /** {groupID} -> EnterGroupBean: the group, my role in it and its best giver. */
    static Object enterGroup(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        Account creator = c.state.account(g.creatorId);
        List<Map<String, Object>> ranking = ranking(c.state, g);
        Map<String, Object> creatorInfo = creator == null ? null : Views.userInfoBO(c.state, creator);
        if (creatorInfo != null) {
            creatorInfo.remove("userKey");
        }
        return Json.obj(
                "gender", me.gender,
                "role", g.role(me.id),
                "teamID", g.teamId,
                "innerTeamID", g.innerTeamId,
                "isEditInfo", g.avatarEdited || !g.notice.isEmpty(),
                "groupInfo", groupInfoBO(g),
                "creatorInfo", creatorInfo,
                "firstRank", ranking.isEmpty() ? null : ranking.get(0),
                "enterBackGroundUrl", "",
                "enterTip", "",
                "enterDecorationUrl", "");
    }

    /** {groupID} -> GirlFriendDateBean: the open friend rooms of the group's members. */
    static Object friendRoomList(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Map<String, Object> room : c.state.friendRooms.values()) {
            int creatorId = ((Number) room.get("creatorID")).intValue();
            if (Boolean.TRUE.equals(room.get("open")) && g.role(creatorId) != 0) {
                Account creator = c.state.account(creatorId);
                rooms.add(Json.obj(
                        "roomID", String.valueOf(room.get("friendRoomID")),
                        "roomName", creator == null ? "" : creator.nickname,
                        "userList", Json.list(creator == null ? "" : creator.avatarUrl),
                        "userCount", 1));
            }
        }
        return Json.obj("friendRoomList", rooms);
    }

    /**
     * {sistersGroupID} -> GroupSettingBean: the group as its settings page shows it. A user who is
     * not in it (the join page) sees it with role 0.
     */
    static Object detailInformation(Call c) throws ApiError {
        Account me = c.user();
        Group g = group(c);
        Account creator = c.state.account(g.creatorId);
        List<Map<String, Object>> sisters = new ArrayList<>();
        for (Account a : sisters(c.state, g)) {
            sisters.add(memberBO(c.state, g, a));
        }
        List<Map<String, Object>> members = new ArrayList<>();
        for (Account a : members(c.state, g)) {
            members.add(memberBO(c.state, g, a));
        }
        return Json.obj(
                "userID", String.valueOf(me.id),
                "gender", me.genderText(),
                "role", g.role(me.id),
                "creatorID", g.creatorId,
                "creatorName", creator == null ? "" : creator.nickname,
                "sistersGroupID", String.valueOf(g.id),
                "sistersGroupName", g.name,
                "sistersGroupAvatar", g.avatar,
                "teamID", g.teamId,
                "annouce", g.notice,
                "isApply", g.managerApplies.containsKey(me.id) || g.joinApplies.containsKey(me.id),
                "isDisturb", g.muted.contains(me.id) ? 1 : 0,
                "isAvatarEdit", g.avatarEdited,
                "sistersCount", String.valueOf(sisters.size()),
                "memberCount", String.valueOf(members.size()),
                "sistersList", sisters,
                "memberList", members);
    }

    /**
     * {sistersGroupID, sistersGroupName?, sistersGroupAvatarFile?, sistersGroupAnnouce?} ->
     * GroupEditBean {sistersGroupAvatarUrl}. Only the creator edits; a name must not be blank.
     */
    static Object editInformation(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        if (g.role(me.id) != CREATOR) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Only the creator can edit the group");
        }
        String name = c.str("sistersGroupName");
        if (name != null && name.trim().isEmpty()) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "The group name can't be empty");
        }
        Long fileId = c.longOrNull("sistersGroupAvatarFile");
        StoredFile file = null;
        if (fileId != null) {
            file = c.state.file(fileId);
            if (file == null) {
                throw new ApiError(ErrorCodes.FILE_NOT_FOUND, "The picture was not uploaded");
            }
        }
        if (name != null) {
            g.name = name.trim();
        }
        if (file != null) {
            g.avatar = file.url;
            g.avatarEdited = true;
        }
        if (name != null || file != null) {
            NimStandIn.putTeam(g.teamId, g.name, g.avatar, imAccount(g.creatorId), teamExt(g, 1));
        }
        String notice = c.str("sistersGroupAnnouce");
        if (notice != null) {
            g.notice = notice;
        }
        return Json.obj("sistersGroupAvatarUrl", file == null ? "" : file.url);
    }

    /** {sistersGroupID, type} -> nothing: type 1 mutes the group's notifications for me, 0 unmutes. */
    static Object muteGroup(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        if (c.integer("type", 0) == 1) {
            g.muted.add(me.id);
        } else {
            g.muted.remove(me.id);
        }
        return null;
    }

    /** {sistersGroupID} -> nothing: a member leaves; the creator's quit disbands the group. */
    static Object quitGroup(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        if (g.role(me.id) == CREATOR) {
            disband(c.state, g);
        } else {
            removeMember(g, me.id);
        }
        return null;
    }

    /** {groupID, pageNum, isInner?} -> GroupMemberBean: members a page at a time, and me. */
    static Object memberList(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        int page = Math.max(1, c.integer("pageNum", 1));
        boolean inner = c.bool("isInner", false);
        List<Account> all = new ArrayList<>();
        for (Account a : members(c.state, g)) {
            if (!inner || g.role(a.id) >= MANAGER) {
                all.add(a);
            }
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : all.subList(from, to)) {
            list.add(memberBO(c.state, g, a));
        }
        return Json.obj(
                "memberList", list,
                "innerList", new ArrayList<>(),
                "userInfo", memberBO(c.state, g, me),
                "isEnd", to >= all.size());
    }

    /** {groupID} -> GroupGirlfriendBean {friendList}: the girls of the group. */
    static Object friendList(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : sisters(c.state, g)) {
            list.add(memberBO(c.state, g, a));
        }
        return Json.obj("friendList", list);
    }

    /**
     * {groupID, targetUserID} -> nothing. The creator may remove anyone, a manager only plain
     * members; nobody removes himself.
     */
    static Object kick(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        Account target = target(c, g);
        int myRole = g.role(me.id);
        if (target.id == me.id || myRole < MANAGER || (myRole == MANAGER && g.role(target.id) != MEMBER)) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "You can't remove this member");
        }
        removeMember(g, target.id);
        return null;
    }

    /** GroupManageBean of a member. */
    private static Map<String, Object> manageBean(State s, Group g, Account a) {
        Map<String, Object> bean = memberBO(s, g, a);
        bean.put("managerType", g.role(a.id));
        bean.put("memberCount", g.roles.size());
        bean.put("type", g.role(a.id));
        return bean;
    }

    /** {sistersGroupID} -> GroupManageList {role, creatorInfo, managerList}. */
    static Object groupManager(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        List<Map<String, Object>> managers = new ArrayList<>();
        for (Account a : members(c.state, g)) {
            if (g.role(a.id) == MANAGER) {
                managers.add(manageBean(c.state, g, a));
            }
        }
        Account creator = c.state.account(g.creatorId);
        return Json.obj(
                "role", g.role(me.id),
                "creatorInfo", creator == null ? null : manageBean(c.state, g, creator),
                "managerList", managers);
    }

    /**
     * {groupID, targetUserIDList ("12, 34", as CommonShareActivity joins the picked members)} ->
     * nothing: the creator makes members managers; nobody is made one unless all can be.
     */
    static Object addManager(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        if (g.role(me.id) != CREATOR) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Only the creator can appoint managers");
        }
        List<Account> targets = new ArrayList<>();
        for (String id : c.required("targetUserIDList", "The members").split(",")) {
            Account target = c.state.account(id.trim());
            if (target == null || g.role(target.id) == 0) {
                throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user is not in the group");
            }
            if (g.role(target.id) != MEMBER) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "This member is already a manager");
            }
            targets.add(target);
        }
        for (Account target : targets) {
            g.roles.put(target.id, MANAGER);
            g.managerApplies.remove(target.id);
            syncTeams(g, target.id);
        }
        return null;
    }

    /** {groupID, targetUserID} -> nothing: the creator takes a manager's rights away. */
    static Object deleteManager(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        if (g.role(me.id) != CREATOR) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Only the creator can remove managers");
        }
        Account target = target(c, g);
        if (g.role(target.id) != MANAGER) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "This member is not a manager");
        }
        g.roles.put(target.id, MEMBER);
        syncTeams(g, target.id);
        return null;
    }

    /** {sistersGroupID, reason} -> nothing: a member asks to be a manager (once). */
    static Object applyManager(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        String reason = c.required("reason", "The reason");
        if (g.role(me.id) != MEMBER) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "You are already a manager");
        }
        if (g.managerApplies.containsKey(me.id)) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "You have already applied");
        }
        g.managerApplies.put(me.id, reason);
        return null;
    }

    /** {groupID, pageNum} -> GroupRankListBean: who gave the most roses in the group. */
    static Object contributionList(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        int page = Math.max(1, c.integer("pageNum", 1));
        List<Map<String, Object>> ranking = ranking(c.state, g);
        Map<String, Object> mine = null;
        for (Map<String, Object> r : ranking) {
            if (String.valueOf(me.id).equals(r.get("userID"))) {
                mine = r;
            }
        }
        if (mine == null) {
            mine = rankBO(c.state, g, me, 0, 0);
        }
        List<Map<String, Object>> rest = ranking.size() > 3 ? ranking.subList(3, ranking.size()) : new ArrayList<>();
        int from = Math.min(rest.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(rest.size(), from + PAGE_SIZE);
        return Json.obj(
                "myRank", mine,
                "firstRank", ranking.size() > 0 ? ranking.get(0) : null,
                "secondRank", ranking.size() > 1 ? ranking.get(1) : null,
                "thirdRank", ranking.size() > 2 ? ranking.get(2) : null,
                "rankList", new ArrayList<>(rest.subList(from, to)),
                "tipList", new ArrayList<>(),
                "isEnd", to >= rest.size(),
                "pageNum", page);
    }

    // ---------------------------------------------------------------- recruiting and joining

    /** {desc, isInvite} -> GroupCreateBean {myGroup}: a girl creates her group and recruits. */
    static Object quickCreate(Call c) throws ApiError {
        Account me = c.user();
        if (me.gender != 2) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Only girls can create a sister group");
        }
        for (Group g : c.state.groups.groups.values()) {
            if (g.creatorId == me.id) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "You already have a sister group");
            }
        }
        Group g = create(c.state, me, me.nickname);
        g.recruitText = c.str("desc", "");
        g.recruiting = true;
        return Json.obj("myGroup", myGroupInfo(c.state, g, me));
    }

    /** {sistersGroupID} -> nothing: the creator stops recruiting. */
    static Object cancelCreate(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        if (g.role(me.id) != CREATOR) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Only the creator can stop recruiting");
        }
        g.recruiting = false;
        return null;
    }

    /**
     * {groupID, type} -> GroupCreateBean {myGroup}: the caller joins the group, or with type
     * JOIN_APPLY applies: the application goes to the group notices of the owner and managers.
     */
    static Object joinGroup(Call c) throws ApiError {
        Account me = c.user();
        Group g = group(c);
        if (g.role(me.id) != 0) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "You are already in this sister group");
        }
        if (c.integer("type", 0) != JOIN_APPLY) {
            addMember(c.state, g, me.id, MEMBER);
        } else if (g.joinApplies.containsKey(me.id)) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "You have already applied");
        } else {
            Map<String, Object> notice = Json.obj("id", c.state.nextNoticeId++, "type", JOIN_APPLY, "groupID", g.id,
                    "groupName", g.name, "title", me.nickname + " applied to join " + g.name, "content", "",
                    "sendUserID", me.id, "status", 0, "createTime", c.state.now());
            g.joinApplies.put(me.id, notice);
            for (Map.Entry<Integer, Integer> e : g.roles.entrySet()) {
                if (e.getValue() >= MANAGER) {
                    c.state.groupNotices.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(notice);
                }
            }
        }
        return Json.obj("myGroup", myGroupInfo(c.state, g, me));
    }

    /**
     * {recordID, applyType (1 agree, 2 refuse), type} -> GroupNoticeBO: the owner or a manager
     * answers a join application among her group notices, once; on agree the applicant joins.
     */
    static Object dealApply(Call c) throws ApiError {
        Account me = c.user();
        int id = c.requiredInt("recordID", "The application");
        int answer = c.requiredInt("applyType", "The answer");
        Map<String, Object> notice = null;
        for (Map<String, Object> n : c.state.groupNotices.getOrDefault(me.id, new ArrayList<>())) {
            if ((int) n.get("id") == id && (int) n.get("type") == JOIN_APPLY) {
                notice = n;
            }
        }
        if (notice == null) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "This application does not exist");
        }
        if (answer != 1 && answer != 2) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "Agree or refuse");
        }
        Group g = c.state.groups.groups.get((int) notice.get("groupID"));
        if (g == null) {
            throw new ApiError(GROUP_GONE, "This sister group has been disbanded");
        }
        if (g.role(me.id) < MANAGER) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Only the owner and managers answer applications");
        }
        if ((int) notice.get("status") != 0) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "This application has been answered");
        }
        int applicant = (int) notice.get("sendUserID");
        notice.put("status", answer);
        notice.put("dealUserID", me.id);
        g.joinApplies.remove(applicant);
        if (answer == 1 && g.role(applicant) == 0) {
            addMember(c.state, g, applicant, MEMBER);
        }
        return MessageArea.groupNoticeBO(c.state, notice);
    }

    /** {pageNum} -> RecruitSisterGroupBean: the groups recruiting now, and my own group. */
    static Object groupList(Call c) throws ApiError {
        Account me = c.user();
        int page = Math.max(1, c.integer("pageNum", 1));
        Map<String, Object> mine = null;
        List<Map<String, Object>> recruiting = new ArrayList<>();
        for (Group g : c.state.groups.groups.values()) {
            if (g.creatorId == me.id) {
                mine = myGroupInfo(c.state, g, me);
            } else if (g.recruiting && g.role(me.id) == 0) {
                Account creator = c.state.account(g.creatorId);
                List<String> avatars = new ArrayList<>();
                for (Account a : members(c.state, g)) {
                    avatars.add(a.avatarUrl);
                }
                recruiting.add(Json.obj(
                        "groupID", g.id,
                        "name", g.name,
                        "content", g.recruitText,
                        "time", String.valueOf(g.createdAt),
                        "userList", avatars,
                        "creatorInfo", Json.obj("id", g.creatorId, "nickname", creator == null ? "" : creator.nickname,
                                "avatar", creator == null ? "" : creator.avatarUrl, "gender", creator == null ? 0 : creator.gender)));
            }
        }
        int from = Math.min(recruiting.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(recruiting.size(), from + PAGE_SIZE);
        return Json.obj(
                "myGroup", mine,
                "groupList", new ArrayList<>(recruiting.subList(from, to)),
                "pageNum", page,
                "isEnd", to >= recruiting.size());
    }

    // ---------------------------------------------------------------- gifts and silence

    /**
     * {targetUserID, giftID, giftNum, groupID} -> SuperLikeReturn: a gift to a member, paid in
     * roses; it counts for the giver's contribution and is shown to the group as a gift message.
     */
    static Object sendGift(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        Account target = target(c, g);
        if (target.id == me.id) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "You can't send a gift to yourself");
        }
        int giftId = c.requiredInt("giftID", "The gift");
        int num = c.integer("giftNum", 1);
        if (num <= 0) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "The gift count must be at least 1");
        }
        Map<String, Object> gift = c.state.gift(giftId);
        if (gift == null) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "This gift is not available");
        }
        int price = ((Number) gift.get("roseCount")).intValue() * num;
        if (me.coins < price) {
            throw new ApiError(ErrorCodes.BALANCE_SHORT, "Not enough roses");
        }
        me.coins -= price;
        target.earnings += price;
        c.state.roses.merge(me.id + "/" + target.id, price, Integer::sum);
        g.contribution.merge(me.id, (long) price, Long::sum);
        postToTeam(g, me.id, Json.obj(
                "type", 14,
                "userID", target.id,
                "nickname", target.nickname,
                "avatar", target.avatarUrl,
                "giftName", gift.get("name"),
                "giftImage", gift.get("imageUrl"),
                "giftGifUrl", "",
                "fullGiftGifUrl", "",
                "count", num,
                "giftBgColor", ""));
        Map<String, Object> message = Json.obj(
                "giftID", giftId,
                "giftName", gift.get("name"),
                "giftImage", gift.get("imageUrl"),
                "giftType", 0,
                "isEffectGift", false,
                "isRoseEnough", true,
                "roseCount", price,
                "rmbCount", 0);
        return Json.obj("giftMessage", message, "targetUserOnlineStatus", target.online ? 1 : 0);
    }

    /** {sistersGroupID, targetUserID, type} -> nothing: a manager silences (1) or frees (0) a member. */
    static Object setSilence(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        Account target = target(c, g);
        if (g.role(me.id) <= g.role(target.id) || g.role(me.id) < MANAGER) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "You can't silence this member");
        }
        if (c.integer("type", 0) == 1) {
            g.silenced.add(target.id);
        } else {
            g.silenced.remove(target.id);
        }
        syncTeams(g, target.id);
        return null;
    }

    // ---------------------------------------------------------------- red packets

    /**
     * {roseCount, num, content, sistersGroupID} -> SendRedBagBean {redPacketID}. The roses leave
     * the sender at once, split at random into num shares of at least one rose; the packet goes to
     * the group as a red-packet message.
     */
    static Object sendRedPacket(Call c) throws ApiError {
        Account me = c.user();
        Group g = myGroup(c, me);
        int roses = c.requiredInt("roseCount", "The number of roses");
        int num = c.requiredInt("num", "The number of red packets");
        if (num <= 0 || roses <= 0) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "Roses and red packets must be at least 1");
        }
        if (roses < num) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "Each red packet needs at least one rose");
        }
        if (me.coins < roses) {
            throw new ApiError(ErrorCodes.BALANCE_SHORT, "Not enough roses");
        }
        me.coins -= roses;
        g.contribution.merge(me.id, (long) roses, Long::sum);
        String content = c.str("content", "");
        RedPacket p = new RedPacket(c.state.groups.nextRedPacketId++, g.id, me.id, content, roses, num,
                c.state.now() + RED_PACKET_LIFE_MS);
        int left = roses - num;
        for (int i = 0; i < num; i++) {
            int extra = i == num - 1 ? left : c.state.random.nextInt(left + 1);
            left -= extra;
            p.shares.add(1 + extra);
        }
        c.state.groups.redPackets.put(p.id, p);
        postToTeam(g, me.id, Json.obj("type", 15, "redBagID", p.id, "redBagTitle", content));
        return Json.obj("redPacketID", p.id);
    }

    private static RedPacket redPacket(Call c) throws ApiError {
        int id = c.requiredInt("redPacketID", "The red packet");
        RedPacket p = c.state.groups.redPackets.get(id);
        if (p == null) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "This red packet does not exist");
        }
        return p;
    }

    /** ClickRedBagBean for me. */
    private static Map<String, Object> clickBean(State s, RedPacket p, Account me) {
        long[] mine = p.takers.get(me.id);
        return Json.obj(
                "isGet", mine != null,
                "isGetEnd", p.allTaken(),
                "isOutTime", s.now() > p.outTime,
                "outTime", String.valueOf(p.outTime / 1000),
                "roseCount", mine == null ? 0 : (int) mine[0]);
    }

    /** {redPacketID} -> ClickRedBagBean: the packet's state for me, before I open it. */
    static Object clickRedPacket(Call c) throws ApiError {
        Account me = c.user();
        RedPacket p = redPacket(c);
        Group g = c.state.groups.groups.get(p.groupId);
        if (g == null || g.role(me.id) == 0) {
            throw new ApiError(NOT_IN_GROUP, "You are not in this sister group");
        }
        return clickBean(c.state, p, me);
    }

    /**
     * {redPacketID} -> ClickRedBagBean: I take the next share, if one is left, in time and I have
     * not taken one yet; its roses are mine.
     */
    static Object openRedPacket(Call c) throws ApiError {
        Account me = c.user();
        RedPacket p = redPacket(c);
        Group g = c.state.groups.groups.get(p.groupId);
        if (g == null || g.role(me.id) == 0) {
            throw new ApiError(NOT_IN_GROUP, "You are not in this sister group");
        }
        if (!p.takers.containsKey(me.id) && !p.allTaken() && c.state.now() <= p.outTime) {
            int share = p.shares.get(p.takers.size());
            p.takers.put(me.id, new long[]{share, c.state.now()});
            me.coins += share;
        }
        return clickBean(c.state, p, me);
    }

    /** {redPacketID} -> RedBagDetailBean: the sender, and who got how many roses. */
    static Object redPacketRecord(Call c) throws ApiError {
        Account me = c.user();
        RedPacket p = redPacket(c);
        Account sender = c.state.account(p.senderId);
        int luckiest = -1;
        long most = -1;
        if (p.allTaken()) {
            for (Map.Entry<Integer, long[]> e : p.takers.entrySet()) {
                if (e.getValue()[0] > most) {
                    most = e.getValue()[0];
                    luckiest = e.getKey();
                }
            }
        }
        List<Map<String, Object>> takers = new ArrayList<>();
        for (Map.Entry<Integer, long[]> e : p.takers.entrySet()) {
            Account a = c.state.account(e.getKey());
            takers.add(Json.obj(
                    "userID", String.valueOf(e.getKey()),
                    "nickname", a == null ? "" : a.nickname,
                    "avatar", a == null ? "" : a.avatarUrl,
                    "getRoseNum", (int) e.getValue()[0],
                    "time", String.valueOf(e.getValue()[1]),
                    "isLuckKing", e.getKey() == luckiest));
        }
        long[] mine = p.takers.get(me.id);
        return Json.obj(
                "sendUserInfo", Json.obj("id", p.senderId, "nickname", sender == null ? "" : sender.nickname,
                        "avatar", sender == null ? "" : sender.avatarUrl, "gender", sender == null ? 0 : sender.gender),
                "redPacketContent", p.content,
                "num", p.num,
                "roseCount", p.roses,
                "myGetRoseNum", mine == null ? 0 : (int) mine[0],
                "isGetEnd", p.allTaken(),
                "getUserList", takers);
    }
}
