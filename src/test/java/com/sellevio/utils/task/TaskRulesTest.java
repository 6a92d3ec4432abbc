/*
 * Builds tasks as JSON strings, stores them under last_app_task and reads them back through
 * RemoteTaskLoader, so each test uses the same parsing that served tasks go through before they
 * reach TaskListManager, TaskFilter or TaskAgent. The managers are singletons and the Config
 * fields are static. Each test therefore sets the control, persona or task list it depends on
 * before asserting.
 */
package com.sellevio.utils.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.task.data.RemoteTaskLoader;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.manager.TaskFilter;
import com.sellevio.utils.task.manager.TaskListManager;
import com.sellevio.utils.task.manager.TaskParser;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.presenter.TaskFacade;
import com.sellevio.utils.task.util.TaskState;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rules the task jobs rest on: daily and follow limits, the persona and install filters,
 * completion on resume and the parsing of the served tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {

    /**
     * One task whose target is used alike as feature, package and id, with a single step "0" of 30
     * s experience paying 20 coins. strategy is spliced in raw and must be a JSON object.
     */
    private static String task(String id, int weight, String type, String target, String strategy) {
        return "{\"id\":\"" + id + "\",\"weight\":" + weight + ",\"user_strategy\":" + strategy
                + ",\"task_content\":{\"tasktype\":\"" + type + "\",\"target_feature\":\"" + target
                + "\",\"target_pkgname\":\"" + target + "\",\"target_id\":\"" + target + "\",\"webUrl\":\"https://x.example/\""
                + ",\"todo\":{\"0\":{\"exprienceTime\":30,\"rewards_count\":20}}}}";
    }

    /**
     * Stores the tasks as one group with an empty ad_pubid and parses them back; tasks the loader
     * rejects are missing from the result.
     */
    private static ArrayList<Task> load(String... tasks) {
        AppInitializer.prefs.put("last_app_task", "[{\"ad_pubid\":\"\",\"tasks\":[" + String.join(",", tasks) + "]}]");
        return new RemoteTaskLoader().loadLastTasks();
    }

    /**
     * Ids in list order, separated by spaces; an empty list gives the empty string.
     */
    private static String ids(ArrayList<Task> tasks) {
        StringBuilder sb = new StringBuilder();
        for (Task t : tasks) sb.append(t.getId()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void dailyAndFollowLimits() throws Exception {
        // Caps follow tasks per target: one for facebook and two for twitter.
        TaskDataManager.getInstance().saveControl(TaskParser.getInstance().parseConfig(
                new JSONObject("{\"adtype_ctrl\":{\"task_follow_maxcount\":\"facebook:1,twitter:2\"}}")));
        ArrayList<Task> tasks = load(task("fb1", 9, "follow", "facebook", "{}"), task("fb2", 8, "follow", "facebook", "{}"),
                task("tw1", 7, "follow", "twitter", "{}"), task("tw2", 6, "follow", "twitter", "{}"),
                task("web", 5, "web", "news", "{}"));
        // With room for 10, fb2 is dropped by the facebook cap of 1, while both twitter tasks fit
        // their cap of 2. With room for 2, only the first two allowed tasks in list order are
        // kept, fb1 and tw1.
        assertEquals("fb1 tw1 tw2 web", ids(TaskListManager.getInstance().updateTodayTaskList(tasks, null, 10)));
        assertEquals("fb1 tw1", ids(TaskListManager.getInstance().updateTodayTaskList(tasks, null, 2)));
    }

    @Test
    public void aConfigThatArrivesAfterTheFirstIsAppliedAtTheNextStart() throws Exception {
        // isUpdate is private, so it is reset through reflection to stand for a process that has
        // not yet parsed a config.
        Field isUpdate = TaskParser.class.getDeclaredField("isUpdate");
        isUpdate.setAccessible(true);
        isUpdate.set(TaskParser.getInstance(), false); // a process that has parsed no config yet
        AppInitializer.prefs.put("last_app_cfg", "{\"adtype_ctrl\":{\"task_follow_maxcount\":\"facebook:1\"}}");
        AppInitializer.prefs.put("update_data_time", 100L);
        TaskParser.getInstance().updateTaskControl();
        // A newer config in the same process (update time 200 after 100) is not applied, and the
        // facebook cap stays at 1.
        AppInitializer.prefs.put("last_app_cfg", "{\"adtype_ctrl\":{\"task_follow_maxcount\":\"facebook:2\"}}");
        AppInitializer.prefs.put("update_data_time", 200L);
        TaskParser.getInstance().updateTaskControl();
        assertEquals(Integer.valueOf(1), TaskDataManager.getInstance().getControl().getTaskFollowMaxMap().get("facebook"));

        // Clearing the flag again, as a new start would, applies the stored config, and the cap
        // becomes 2.
        isUpdate.set(TaskParser.getInstance(), false); // the next start
        TaskParser.getInstance().updateTaskControl();
        assertEquals(Integer.valueOf(2), TaskDataManager.getInstance().getControl().getTaskFollowMaxMap().get("facebook"));
    }

    @Test
    public void personaAndInstallFilters() throws Exception {
        // The persona is built from the synced seed and the task key, and both carry the casual
        // tag.
        Config.lastSynseed = ",casual";
        Config.lastTaskKey = ",game,casual";
        TaskFilter.getInstance().buildPersona();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Installs com.example.installed in the shadow package manager, so the install filter has
        // a task to drop.
        shadowOf(AppInitializer.application.getPackageManager()).installPackage(installed);
        ArrayList<Task> tasks = load(task("sports", 9, "app", "com.example.a", "{\"tags\":\"sports\"}"),
                task("casual", 8, "app", "com.example.b", "{\"tags\":\"casual\"}"),
                task("banned", 7, "app", "com.example.c", "{\"ban_tags\":\"casual\"}"),
                task("installed", 6, "app", "com.example.installed", "{}"));
        // sports has no persona tag, banned lists casual in ban_tags and installed targets an app
        // already installed, so only casual passes.
        assertEquals("casual", ids(TaskListManager.getInstance().updateTodayTaskList(tasks, null, 10)));
    }

    @Test
    public void aTaskCompletesOnResumeOnlyAfterItsExperienceTime() {
        Config.counter = 1;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] paid = {0};
        // Adds up the coins each completion pays, so a missing or doubled payment shows in paid.
        TaskAgent.taskActiveListener = (context, coins) -> paid[0] += coins;
        TaskDataManager.getInstance().updateTaskList(load(task("fb", 9, "follow", "facebook", "{}")), true);

        // Resuming straight after the click is too early: nothing is paid and the task stays
        // RUNNING.
        TaskAgent.clickFollowTask(activity, "facebook", -1);
        TaskAgent.selfOnResume(activity);
        assertEquals(0, paid[0]);
        Task task = TaskDataManager.getInstance().getTodayTaskList().get(0);
        assertEquals(TaskState.RUNNING, task.getTaskState());

        TaskAgent.clickFollowTask(activity, "facebook", -1);
        Task running = TaskDataManager.getInstance().getExecuteTask();
        // Moving the start 30 s back makes the elapsed time reach the step's 30 s experience time.
        // The resume then pays its 20 coins, closes the task and removes the facebook follow.
        running.setStartTaskTime(running.getStartTaskTime() - 30_000L);
        TaskAgent.selfOnResume(activity);
        assertEquals(20, paid[0]);
        assertEquals(TaskState.CLOSE, TaskDataManager.getInstance().getTodayTaskList().get(0).getTaskState());
        assertEquals(false, TaskAgent.hasFollowTask("facebook"));
    }

    @Test
    public void coinsEarnedEarlierArePaidWhenTheGameStarts() {
        // A task recorded as complete before the game starts must be paid during startup: the gift
        // flag is set and the rewards message is consumed.
        TaskDataManager.getInstance().addCompleteTask(load(task("fb", 9, "follow", "facebook", "{}")).get(0));
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(AppActivity.getlift());
        assertNull(TaskDataManager.getInstance().getRewardsMsg());
    }

    @Test
    public void tasksWithoutStepsAreDroppedAndSlotsKeepTheirTasks() {
        ArrayList<Task> tasks = load(task("ok", 9, "web", "a", "{}"), task("zero", 0, "web", "b", "{}"),
                task("bad", 9, "web", "c", "{}").replace("\"todo\":{", "\"todo\":\"x\",\"y\":{"));
        assertEquals("ok", ids(tasks));

        // The slot map keeps the task saved for sdk_banner, while sdk_native, a slot with nothing
        // saved, loads no task.
        HashMap<String, Object> slots = new HashMap<>();
        slots.put("sdk_banner", tasks.get(0));
        TaskDataManager.getInstance().saveShowTaskMap(slots);
        assertNull(TaskFacade.getInstance().loadTask(false, "allTask", "sdk_native"));
        assertSame(tasks.get(0), TaskDataManager.getInstance().getShowTaskValue("sdk_banner"));
    }
}
