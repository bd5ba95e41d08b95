// Stand-in for the app's REST server (written from the app's calls): tasks. The newcomer tasks of
// the task page and their reward (task/task-list-detail, task/get-task-reward), the task income
// (wallet/task-income-detail) and the task center (task/task-center-info). Whether a task is done
// is read from the account as it stands (avatar, authentication, profile); a reward is paid once,
// into the earnings.
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TaskArea {
    private TaskArea() {}

    /** The newcomer tasks' type and reward (in coins of earnings). */
    static final int NEWCOMER = 1;
    static final int NEWCOMER_REWARD = 50;
    static final long DAY = 24L * 60 * 60 * 1000;

    static void register(DestinyServer server) {
        server.on("task/task-list-detail", TaskArea::taskListDetail);
        server.on("task/get-task-reward", TaskArea::getTaskReward);
        server.on("wallet/task-income-detail", TaskArea::taskIncomeDetail);
        server.on("task/task-center-info", TaskArea::taskCenterInfo);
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

    private static List<Map<String, Object>> newcomerTasks(Account a) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        int avatar = a.avatarUrl == null || a.avatarUrl.isEmpty() ? 0 : 1;
        tasks.add(Json.obj("id", 1, "description", "Upload an avatar", "priority", 1, "process", 1,
                "finishedProcess", avatar, "status", done(avatar == 1), "tip", ""));
        int real = authTask(a, 1);
        tasks.add(Json.obj("id", 2, "description", "Pass real-person authentication", "priority", 2, "process", 1,
                "finishedProcess", real == 2 ? 1 : 0, "status", real, "tip", ""));
        boolean info = basicInfo(a);
        tasks.add(Json.obj("id", 3, "description", "Complete your profile", "priority", 3, "process", 1,
                "finishedProcess", info ? 1 : 0, "status", done(info), "tip", ""));
        return tasks;
    }

    private static boolean allDone(List<Map<String, Object>> tasks) {
        for (Map<String, Object> t : tasks) {
            if (!Integer.valueOf(2).equals(t.get("status"))) {
                return false;
            }
        }
        return true;
    }

    /** {} -> TaskListBean {taskTypeList [TaskTypeList]}: the caller's newcomer tasks. */
    static Object taskListDetail(Call c) throws ApiError {
        Account me = c.user();
        List<Map<String, Object>> tasks = newcomerTasks(me);
        int finished = 0;
        for (Map<String, Object> t : tasks) {
            if (Integer.valueOf(2).equals(t.get("status"))) {
                finished++;
            }
        }
        boolean claimed = me.profile.containsKey("task." + NEWCOMER + ".claimed");
        Map<String, Object> type = Json.obj("taskTypeName", "Newcomer tasks", "taskTypePriority", 1,
                "taskType", NEWCOMER, "taskTypeTitle", "Newcomer tasks",
                "taskTypeSubTitle", "Finish them all to earn " + NEWCOMER_REWARD,
                "taskTypeTotalIncome", String.valueOf(NEWCOMER_REWARD),
                "taskTypeProcessRate", finished * 100 / tasks.size(), "taskList", tasks,
                "hasReward", allDone(tasks) && !claimed, "hasDynamic", false);
        return Json.obj("taskTypeList", Json.list(type));
    }

    /** {taskType} -> TaskReward {reward, tip}: paid once, when every task of the type is done. */
    static Object getTaskReward(Call c) throws ApiError {
        Account me = c.user();
        int taskType = c.requiredInt("taskType", "taskType");
        if (taskType != NEWCOMER) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "No such task");
        }
        if (me.profile.containsKey("task." + NEWCOMER + ".claimed")) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "The reward has already been claimed");
        }
        if (!allDone(newcomerTasks(me))) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Finish every task first");
        }
        me.profile.put("task." + NEWCOMER + ".claimed", c.state.now());
        me.earnings += NEWCOMER_REWARD;
        return Json.obj("reward", NEWCOMER_REWARD, "tip", "You earned " + NEWCOMER_REWARD);
    }

    /** {} -> TaskInfoBean {allIncome, yesterdayIncome, incomeList [{name, amount}]}: the task rewards claimed. */
    static Object taskIncomeDetail(Call c) throws ApiError {
        Account me = c.user();
        Object claimedAt = me.profile.get("task." + NEWCOMER + ".claimed");
        List<Object> list = new ArrayList<>();
        int all = 0;
        int yesterday = 0;
        if (claimedAt instanceof Number) {
            all += NEWCOMER_REWARD;
            list.add(Json.obj("name", "Newcomer tasks", "amount", NEWCOMER_REWARD));
            long startOfToday = c.state.now() - c.state.now() % DAY;
            long t = ((Number) claimedAt).longValue();
            if (t >= startOfToday - DAY && t < startOfToday) {
                yesterday += NEWCOMER_REWARD;
            }
        }
        return Json.obj("allIncome", all, "yesterdayIncome", yesterday, "incomeList", list);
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
