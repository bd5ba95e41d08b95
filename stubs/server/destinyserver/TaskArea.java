// Stand-in for the app's REST server (written from the app's calls): tasks. The task page of a
// female user (task/task-list-detail, task/get-task-reward), its income (wallet/task-income-detail)
// and the task center (task/task-center-info, and activity/task-list for the settings' row). The
// task page has two task types, as TaskFragment reads them: the newcomer tasks (4) and the
// advanced tasks (3). Whether a task is done is read
// from the account as it stands; the app does not name the tasks, so each means the plainest thing
// the tab or call it opens points to:
//   newcomer 1 an avatar, 2 real-person authentication (dating tab: how others see her);
//            3 a post with pictures (the app's "image dynamic" flag); 4 a match asked for
//            (chat/ask-match type 3, sent before the home tab opens);
//   advanced 1 a video date price set (its completion turns on the video button and the
//            message tab's video-date banner); 2 a video date had (dating tab, the table records
//            of live/video-dating-record); 3 a gift received.
// Status 1 to do, 2 done, 3 under review. hasReward is read by the app as "the reward was taken"
// (false shows the claim button once every task of the type is done); a reward is paid once,
// into the earnings. hasDynamic: the user has published a post.
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TaskArea {
    private TaskArea() {}

    /** The task types (taskType) and their rewards, in coins of earnings. */
    static final int NEWCOMER = 1;
    static final int NEWCOMER_REWARD = 50;
    static final int ADVANCED = 2;
    public static final int ADVANCED_REWARD = 100;
    static final long DAY = 24L * 60 * 60 * 1000;

    static void register(DestinyServer server) {
        server.on("task/task-list-detail", TaskArea::taskListDetail);
        server.on("task/get-task-reward", TaskArea::getTaskReward);
        server.on("wallet/task-income-detail", TaskArea::taskIncomeDetail);
        server.on("task/task-center-info", TaskArea::taskCenterInfo);
        // The settings' task-center row lists the tasks still to do from the same list.
        server.on("activity/task-list", TaskArea::taskCenterInfo);
    }

    /**
     * For tests: a post of the user with one picture (the picture of her preset avatar, already on
     * the server), as the newcomer task 3 counts it.
     */
    public static void seedPicturePost(DestinyServer server, int authorId) {
        State s = server.state();
        synchronized (s) {
            Account a = s.account(authorId);
            List<Long> pictures = new ArrayList<>();
            pictures.add(a.avatarId);
            s.posts.add(new DynamicArea.Post(s.nextPostId++, authorId, "My day", s.now(), pictures, null));
        }
    }

    /** Task status as the app shows it: 1 to do, 2 done, 3 under review. */
    private static int authTask(Account a, int type) {
        int s = AuthArea.status(a, type);
        return s == 2 ? 2 : s == 1 ? 3 : 1;
    }

    private static int done(boolean done) {
        return done ? 2 : 1;
    }

    private static boolean basicInfo(Account a) {
        return !a.nickname.isEmpty() && a.birthday != null && a.gender != 0 && !a.locate.isEmpty();
    }

    private static Map<String, Object> task(int id, String description, int priority, int status, String tip) {
        return Json.obj("id", id, "description", description, "priority", priority, "process", 1,
                "finishedProcess", status == 2 ? 1 : 0, "status", status, "tip", tip);
    }

    private static boolean hasPost(State s, Account a, boolean withPictures) {
        for (DynamicArea.Post p : s.posts) {
            if (!p.deleted && p.authorId == a.id && (!withPictures || p.type() == DynamicArea.TYPE_IMAGE)) {
                return true;
            }
        }
        return false;
    }

    private static boolean askedMatch(State s, Account a) {
        for (Map<String, Object> r : s.matchRequests) {
            if (Integer.valueOf(a.id).equals(r.get("userID")) && Integer.valueOf(3).equals(r.get("type"))) {
                return true;
            }
        }
        return false;
    }

    /** The roses of the gifts the user received in chats. */
    private static int giftRoses(State s, Account a) {
        int roses = 0;
        synchronized (s.giftRecords) {
            for (Map<String, Object> r : s.giftRecords) {
                if (Integer.valueOf(a.id).equals(r.get("receiveUserID"))) {
                    roses += ((Number) r.get("roseCount")).intValue();
                }
            }
        }
        return roses;
    }

    /** Every rose given to the user (gifts, dings, guardian roses). */
    private static int rosesReceived(State s, Account a) {
        int roses = 0;
        for (Map.Entry<String, Integer> e : s.roses.entrySet()) {
            if (e.getKey().endsWith("/" + a.id)) {
                roses += e.getValue();
            }
        }
        return roses;
    }

    static List<Map<String, Object>> tasks(State s, Account a, int taskType) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        if (taskType == NEWCOMER) {
            tasks.add(task(1, "Upload an avatar", 1, done(!a.avatarUrl.isEmpty()),
                    "A clear photo of yourself gets you noticed on the dating page"));
            tasks.add(task(2, "Pass real-person authentication", 2, authTask(a, 1),
                    "Take a selfie to show you are real"));
            tasks.add(task(3, "Publish a post with pictures", 3, done(hasPost(s, a, true)),
                    "Share a few pictures of your day"));
            tasks.add(task(4, "Ask to be matched", 4, done(askedMatch(s, a)),
                    "We are finding someone for you to chat with"));
        } else {
            tasks.add(task(5, "Set your video date price", 1, done(a.videoDatingPrice > 0),
                    "Choose how many coins a minute of video date costs"));
            tasks.add(task(6, "Have a video date", 2,
                    done(!s.mine.tableRecords.getOrDefault(a.id, new ArrayList<>()).isEmpty()),
                    "Accept a video date on the dating page"));
            tasks.add(task(7, "Receive a gift", 3, done(giftRoses(s, a) > 0),
                    "Chat with your matches to receive gifts"));
        }
        return tasks;
    }

    /** Whether every newcomer task is done (the user info's hasFinishAllBeginnerTask). */
    static boolean newcomerDone(State s, Account a) {
        return allDone(tasks(s, a, NEWCOMER));
    }

    private static boolean allDone(List<Map<String, Object>> tasks) {
        for (Map<String, Object> t : tasks) {
            if (!Integer.valueOf(2).equals(t.get("status"))) {
                return false;
            }
        }
        return true;
    }

    private static int reward(int taskType) {
        return taskType == NEWCOMER ? NEWCOMER_REWARD : ADVANCED_REWARD;
    }

    private static Object claimedAt(Account a, int taskType) {
        return a.profile.get("task." + taskType + ".claimed");
    }

    private static Map<String, Object> taskType(State s, Account me, int taskType, String name, String subTitle) {
        List<Map<String, Object>> tasks = tasks(s, me, taskType);
        int finished = 0;
        for (Map<String, Object> t : tasks) {
            if (Integer.valueOf(2).equals(t.get("status"))) {
                finished++;
            }
        }
        return Json.obj("taskTypeName", name, "taskTypePriority", taskType, "taskType", taskType,
                "taskTypeTitle", name, "taskTypeSubTitle", subTitle,
                "taskTypeTotalIncome", String.valueOf(reward(taskType)),
                "taskTypeProcessRate", finished * 100 / tasks.size(), "taskList", tasks,
                "hasReward", claimedAt(me, taskType) != null, "hasDynamic", hasPost(s, me, false));
    }

    /** {} -> TaskListBean {taskTypeList [TaskTypeList]}: the caller's newcomer and advanced tasks. */
    static Object taskListDetail(Call c) throws ApiError {
        Account me = c.user();
        return Json.obj("taskTypeList", Json.list(
                taskType(c.state, me, NEWCOMER, "Newcomer tasks", "Finish them all to earn " + NEWCOMER_REWARD),
                taskType(c.state, me, ADVANCED, "Advanced tasks", "Finish them all to earn " + ADVANCED_REWARD)));
    }

    /** {taskType} -> TaskReward {reward, tip}: paid once, when every task of the type is done. */
    static Object getTaskReward(Call c) throws ApiError {
        Account me = c.user();
        int taskType = c.requiredInt("taskType", "taskType");
        if (taskType != NEWCOMER && taskType != ADVANCED) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "No such task");
        }
        if (claimedAt(me, taskType) != null) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "The reward has already been claimed");
        }
        if (!allDone(tasks(c.state, me, taskType))) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Finish every task first");
        }
        int reward = reward(taskType);
        me.profile.put("task." + taskType + ".claimed", c.state.now());
        me.earnings += reward;
        return Json.obj("reward", reward, "tip", "You earned " + reward);
    }

    /**
     * {} -> TaskInfoBean {allIncome, yesterdayIncome, incomeList [{name, amount}]}: four rows, the
     * two task rewards taken, the roses of the gifts received and the other roses given to the
     * caller (dings, guardian roses). Only the task rewards carry a time here, so yesterday's
     * income counts the rewards taken yesterday.
     */
    static Object taskIncomeDetail(Call c) throws ApiError {
        Account me = c.user();
        long startOfToday = c.state.now() - c.state.now() % DAY;
        int yesterday = 0;
        int[] rewards = new int[2];
        int[] types = {NEWCOMER, ADVANCED};
        for (int i = 0; i < types.length; i++) {
            Object at = claimedAt(me, types[i]);
            if (at instanceof Number) {
                rewards[i] = reward(types[i]);
                long t = ((Number) at).longValue();
                if (t >= startOfToday - DAY && t < startOfToday) {
                    yesterday += rewards[i];
                }
            }
        }
        int gifts = giftRoses(c.state, me);
        int other = rosesReceived(c.state, me) - gifts;
        List<Map<String, Object>> list = Json.list(
                Json.obj("name", "Newcomer task reward", "amount", rewards[0]),
                Json.obj("name", "Advanced task reward", "amount", rewards[1]),
                Json.obj("name", "Gifts received", "amount", gifts),
                Json.obj("name", "Other roses received", "amount", other));
        return Json.obj("allIncome", rewards[0] + rewards[1] + gifts + other, "yesterdayIncome", yesterday,
                "incomeList", list);
    }

    /**
     * {} -> TaskInfoBean {totalAward, awardUnit, taskList [TaskBO {type, award, status, taskName,
     * taskTip}]}: 2 real-person authentication, 3 real-name authentication, 4 photo album, 5 what
     * one looks for in a friend, 6 basic information, 7 other information. Status 2 is done.
     */
    static Object taskCenterInfo(Call c) throws ApiError {
        Account me = c.user();
        Object[][] tasks = {
                {2, 20, authTask(me, 1), "Real-person authentication", "Take a selfie"},
                {3, 20, authTask(me, 6), "Real-name authentication", "Verify your identity"},
                {4, 10, done(me.photoIds.size() >= 3), "Complete your album", "Upload 3 photos"},
                {5, 10, done(!me.profileText("makeFriendDeclare").isEmpty()), "Say what friend you look for", ""},
                {6, 10, done(basicInfo(me)), "Complete basic information", ""},
                {7, 10, done(me.profileInt("stature") > 0 && !me.profileText("profession").isEmpty()),
                        "Complete other information", ""}};
        List<Object> list = new ArrayList<>();
        int total = 0;
        for (Object[] t : tasks) {
            total += (Integer) t[1];
            list.add(Json.obj("type", t[0], "award", String.valueOf(t[1]), "status", t[2], "taskName", t[3], "taskTip", t[4]));
        }
        return Json.obj("totalAward", String.valueOf(total), "awardUnit", " roses", "taskList", list);
    }
}
