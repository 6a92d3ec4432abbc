package com.sellevio.utils.task.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.sellevio.utils.R;
import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.task.data.TaskStorage;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskConfig;
import com.sellevio.utils.task.model.TaskContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

/**
 * Task helpers: a task's type, branches and target; its state tests; lists, maps, numbers, dates,
 * links and the text and image values handed to the offer wall page.
 */
public final class TaskUtils {

    private static final String ALL_TASK = "allTask";

    private TaskUtils() {
    }

    // ---------------- a task's parts

    public static String getTaskType(Task t) {
        return t == null || t.getTaskContent() == null ? null : t.getTaskContent().getTaskType();
    }

    public static TaskBranch findBranch(Task t, BranchIndex index) {
        if (t == null || t.getTaskContent() == null || t.getTaskContent().getTaskBranch() == null) return null;
        for (TaskBranch b : t.getTaskContent().getTaskBranch()) {
            if (b != null && index != null && index.equals(b.getBranchIndex())) return b;
        }
        return null;
    }

    public static TaskBranch getFirstBranch(Task t) {
        if (t == null || t.getTaskContent() == null) return null;
        ArrayList<TaskBranch> branches = t.getTaskContent().getTaskBranch();
        return branches == null || branches.isEmpty() ? null : branches.get(0);
    }

    /**
     * The branch of the task's current step, or its first branch.
     */
    public static TaskBranch getCurrentBranch(Task t) {
        if (t == null || t.getTaskContent() == null) return null;
        TaskBranch b = findBranch(t, t.getTaskContent().getCurrentTaskBranchIndex());
        return b != null ? b : getFirstBranch(t);
    }

    public static TaskBranch getTaskBranch(Task t) {
        return getCurrentBranch(t);
    }

    public static TaskBranch getBranch(Task t) {
        return getCurrentBranch(t);
    }

    public static TaskBranch getRewardsBranch(Task t) {
        return getCurrentBranch(t);
    }

    /**
     * The branch of the step after the current one, or the current branch when it is the last.
     */
    public static TaskBranch getNextBranch(Task t) {
        TaskBranch current = getCurrentBranch(t);
        if (current == null || current.getBranchIndex() == null) return current;
        BranchIndex[] all = BranchIndex.values();
        int next = current.getBranchIndex().ordinal() + 1;
        TaskBranch b = next < all.length ? findBranch(t, all[next]) : null;
        return b != null ? b : current;
    }

    public static String getTargetPkg(Task t) {
        return t == null || t.getTaskContent() == null ? null : t.getTaskContent().getTargetPkgName();
    }

    public static String getTaskPackage(Task t) {
        return getTargetPkg(t);
    }

    /**
     * The feature (e.g. "facebook") a follow task leads to; the array is the callers' scratch.
     */
    public static String getTargetFeature(Task t, String[] targetIds) {
        return t == null || t.getTaskContent() == null ? "" : String.valueOf(t.getTaskContent().getTargetFeature());
    }

    public static int getInterstitialTheme(Task t) {
        return R.style.sellevio_task_full_dialog;
    }

    // ---------------- task tests

    /**
     * Completed (reward pending) or closed (reward paid).
     */
    public static boolean isTaskComplete(Task t) {
        return t != null && (TaskState.COMPLETED.equals(t.getTaskState()) || TaskState.CLOSE.equals(t.getTaskState()));
    }

    public static boolean isTaskFinished(Task t) {
        return isTaskComplete(t);
    }

    public static boolean isCompleteTask(Task t) {
        return isTaskComplete(t);
    }

    public static boolean shouldKeep(Task t) {
        return isTaskComplete(t);
    }

    /**
     * App tasks: their time is counted once the app is installed, not from the start.
     */
    public static boolean isTimedTask(Task t) {
        return "app".equals(getTaskType(t));
    }

    /**
     * An app task at its first step, the install.
     */
    public static boolean isInstallTask(Task t) {
        TaskBranch b = getCurrentBranch(t);
        return isTimedTask(t) && b != null && BranchIndex.INDEX_ONE.equals(b.getBranchIndex());
    }

    public static boolean isInstalledTask(Task t) {
        return AppInitializer.application != null && isAppInstalled(AppInitializer.application, getTargetPkg(t));
    }

    public static boolean needsUsageStatistics(Task t) {
        return isTimedTask(t);
    }

    public static boolean canTrackUsage(Task t) {
        return isInstalledTask(t);
    }

    public static boolean isFollowTask(Task t) {
        return "follow".equals(getTaskType(t));
    }

    /**
     * A task of this app's own ad publisher.
     */
    public static boolean isOwnTask(Task t) {
        return t != null && (TextUtils.isEmpty(t.getAdPubId()) || t.getAdPubId().equals(Config.adSource));
    }

    /**
     * A task without a first step: it is reached only through another task.
     */
    public static boolean isSubTask(Task t) {
        return findBranch(t, BranchIndex.INDEX_ONE) == null;
    }

    /**
     * A task that promotes this app itself.
     */
    public static boolean isExcludedTask(Task t) {
        return AppInitializer.application != null && AppInitializer.application.getPackageName().equals(getTargetPkg(t));
    }

    public static boolean isValidTask(Task t) {
        return t != null && t.getWeight() != null && t.getWeight() > 0 && getFirstBranch(t) != null;
    }

    public static boolean isValid(String s) {
        return !TextUtils.isEmpty(s) && !"null".equalsIgnoreCase(s);
    }

    /**
     * The target app is installed.
     */
    public static boolean isValidTargetId(String targetId) {
        return isValid(targetId) && AppInitializer.application != null && isAppInstalled(AppInitializer.application, targetId);
    }

    public static boolean isBrowserInstalled(String pkg) {
        return AppInitializer.application != null && isAppInstalled(AppInitializer.application, pkg);
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        if (context == null || !isValid(pkg)) return false;
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPortrait(Context context) {
        return context == null || context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The day changed since today's list was made.
     */
    public static boolean isDateChanged() {
        return TaskStorage.getInstance().getLong("markNowDateKey") != getCurrentTime(TaskRuntime.TimeScale.DATE);
    }

    public static boolean needRefresh() {
        return isDateChanged();
    }

    /**
     * Tasks are off unless the configuration's task_type turns them on.
     */
    public static boolean isSdkDisabled() {
        return Config.counter != 1;
    }

    /**
     * A task of the page's type; "allTask" takes every type.
     */
    public static boolean matchesUptype(TaskContent content, String uptype) {
        return content != null && (TextUtils.isEmpty(uptype) || ALL_TASK.equals(uptype) || uptype.equals(content.getTaskType()));
    }

    public static boolean matchesPkg(TaskContent content, String uptype) {
        return matchesUptype(content, uptype);
    }

    // ---------------- lists and maps

    public static HashMap<String, Task> toTaskMap(ArrayList<Task> list) {
        if (list == null) return null;
        HashMap<String, Task> map = new HashMap<>(list.size());
        for (Task t : list) {
            if (t != null) map.put(t.getId(), t);
        }
        return map;
    }

    public static HashMap<String, Task> buildTaskMap(ArrayList<Task> list) {
        return toTaskMap(list);
    }

    public static HashMap<String, Task> toIdMap(ArrayList<Task> list) {
        return list == null ? new HashMap<String, Task>() : toTaskMap(list);
    }

    /**
     * A copy without nulls, top tasks first, then by weight, highest first.
     */
    public static ArrayList<Task> initTaskList(ArrayList<Task> list) {
        ArrayList<Task> sorted = new ArrayList<>();
        if (list == null) return sorted;
        for (Task t : list) {
            if (t != null) sorted.add(t);
        }
        Collections.sort(sorted, (a, b) -> a.isTopTask() != b.isTopTask() ? (a.isTopTask() ? -1 : 1)
                : Integer.compare(weight(b), weight(a)));
        return sorted;
    }

    public static ArrayList<Task> prepareTaskList(ArrayList<Task> list) {
        return initTaskList(list);
    }

    private static int weight(Task t) {
        return t.getWeight() == null ? 0 : t.getWeight();
    }

    public static boolean containsTask(ArrayList<Task> list, Task task) {
        HashMap<String, Task> map = toTaskMap(list);
        return map != null && task != null && map.containsKey(task.getId());
    }

    /**
     * A random task, each as likely as its weight; null for an empty list.
     */
    public static Task pickTask(ArrayList<Task> list) {
        if (list == null || list.isEmpty()) return null;
        int total = 0;
        for (Task t : list) total += t == null ? 0 : Math.max(weight(t), 0);
        if (total <= 0) return list.get(0);
        int r = new Random().nextInt(total);
        for (Task t : list) {
            r -= t == null ? 0 : Math.max(weight(t), 0);
            if (r < 0) return t;
        }
        return list.get(list.size() - 1);
    }

    /**
     * Follow tasks of a feature a day: the configured "feature:n", else 1.
     */
    public static int getFollowMax(HashMap<String, Integer> map, String feature) {
        Integer max = map == null ? null : map.get(feature);
        return max == null ? 1 : max;
    }

    /**
     * Adds one "feature:n" entry of task_follow_maxcount.
     */
    public static HashMap<String, Integer> addTaskFollowMax(HashMap<String, Integer> map, String msg) {
        if (map == null) map = new HashMap<>();
        String[] parts = msg == null ? new String[0] : msg.split(":");
        if (parts.length == 2) {
            try {
                map.put(parts[0].trim(), Integer.parseInt(parts[1].trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return map;
    }

    /**
     * "type:coins,type:coins" of task_offer_rewards.
     */
    public static HashMap<String, String> parseRewardsMsg(String msg) {
        HashMap<String, String> map = new HashMap<>();
        ArrayList<String> items = splitToList(msg);
        if (items != null) {
            for (String item : items) {
                String[] parts = item.split(":");
                if (parts.length == 2) map.put(parts[0].trim(), parts[1].trim());
            }
        }
        return map;
    }

    /**
     * The installed apps' packages, the keywords a task's "keyword" is matched against.
     */
    public static HashMap<String, Integer> getKeywordsMap(Context context) {
        HashMap<String, Integer> map = new HashMap<>();
        for (String pkg : Config.installedPackages) {
            map.put(pkg.toLowerCase(Locale.US), 1);
        }
        return map;
    }

    /**
     * Comma-separated items, trimmed, empty ones left out; null when there is none.
     */
    public static ArrayList<String> splitToList(String s) {
        if (TextUtils.isEmpty(s)) return null;
        ArrayList<String> list = new ArrayList<>();
        for (String item : s.split(",")) {
            if (!item.trim().isEmpty()) list.add(item.trim());
        }
        return list.isEmpty() ? null : list;
    }

    public static ArrayList<String> getJsonKeys(JSONObject json) {
        if (json == null) return null;
        ArrayList<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) keys.add(it.next());
        Collections.sort(keys);
        return keys;
    }

    public static ArrayList<String> getBrowserList(String browsers) {
        return splitToList(browsers);
    }

    // ---------------- numbers and dates

    /**
     * The branch's coins times its rate and the game's coin rate; a branch without coins takes
     * the configured coins of its task type.
     */
    public static int getRewardsCount(Task t, TaskBranch b, TaskConfig control) {
        if (b == null) return 0;
        double count = b.getRewardsCount();
        if (count <= 0 && control != null && control.getOfferRewardsMsgMap() != null) {
            try {
                count = Double.parseDouble(control.getOfferRewardsMsgMap().get(getTaskType(t)));
            } catch (NullPointerException | NumberFormatException e) {
                count = 0;
            }
        }
        double rate = b.getRewardsRate() > 0 ? b.getRewardsRate() : 1;
        double currency = com.sellevio.utils.task.util.TaskConfig.coinCurrency > 0 ? com.sellevio.utils.task.util.TaskConfig.coinCurrency : 1;
        return (int) Math.round(count * rate * currency);
    }

    public static int calculateRewardsCount(Task t, TaskBranch b, TaskConfig control) {
        return getRewardsCount(t, b, control);
    }

    public static int calculateWeight(Task t, int weight) {
        return weight;
    }

    /**
     * "yyyy-MM-dd HH:mm" (or a date alone) in minutes since the epoch; 0 when not set.
     */
    public static long parseExpireTime(String time) {
        if (!isValid(time)) return 0L;
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(time.trim()).getTime() / 60000L;
            } catch (ParseException ignored) {
            }
        }
        return 0L;
    }

    public static long getCurrentTime(TaskRuntime.TimeScale scale) {
        if (scale == TaskRuntime.TimeScale.MINUTES) return System.currentTimeMillis() / 60000L;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long parseDate(com.sellevio.utils.task.util.TaskConfig.DateHolder date) {
        return getCurrentTime(TaskRuntime.TimeScale.DATE);
    }

    // ---------------- links and page values

    /**
     * The task's link; an empty app store link becomes the store page of the target app.
     */
    public static String buildUrl(Activity activity, TaskContent content, String url, boolean appStore) {
        if (TextUtils.isEmpty(url) && appStore && content != null) {
            return "market://details?id=" + content.getTargetPkgName();
        }
        return url;
    }

    public static String buildLink(Activity activity, TaskContent content, String url, boolean appStore) {
        return buildUrl(activity, content, url, appStore);
    }

    public static String getDefaultBrowserPkg(Activity activity) {
        if (activity == null) return null;
        ResolveInfo info = activity.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    /**
     * Text for the page, URL-encoded (the page decodes it with decodeURIComponent).
     */
    public static String encodeText(String text) {
        if (text == null) return null;
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * An image for the page: its cached file when it is there, else its address.
     */
    public static String encodeImage(String url) {
        if (TextUtils.isEmpty(url)) return url;
        String full = url.contains("://") ? url : "http://res.example/res/1/" + url;
        File file = ImageLoader.getInstance().cachedFile(full);
        return file.isFile() ? "file://" + file.getPath() : full;
    }

    public static String buildDetailUrl(String images) {
        ArrayList<String> list = splitToList(images);
        if (list == null) return null;
        StringBuilder sb = new StringBuilder();
        for (String image : list) {
            sb.append(sb.length() > 0 ? "," : "").append(encodeImage(image));
        }
        return sb.toString();
    }

    public static String appendSuffix(String s, String suffix, int index) {
        if (s == null) return null;
        if (index < 0 || index > s.length()) return s + suffix;
        return s.substring(0, index) + suffix + s.substring(index);
    }

    /**
     * The task page (task type name) that each ad slot shows.
     */
    public static void putShowTaskValue(String location, String typeName) {
        if ("sdk_banner".equals(location)) {
            com.sellevio.utils.task.util.TaskConfig.bannerPage = typeName;
        } else if ("sdk_inter".equals(location)) {
            com.sellevio.utils.task.util.TaskConfig.interstitialPage = typeName;
        } else if ("sdk_native".equals(location)) {
            com.sellevio.utils.task.util.TaskConfig.nativePage = typeName;
        }
    }

    /**
     * The task's state and the game's coin unit, for the page.
     */
    public static void putBasicFields(Task t, JSONObject json) {
        try {
            json.putOpt("state", t.getTaskState() == null ? null : t.getTaskState().name());
            json.putOpt("coinUnit", encodeText(com.sellevio.utils.task.util.TaskConfig.coinUnit));
            json.put("showCoins", com.sellevio.utils.task.util.TaskConfig.showOfferCoins);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ---------------- files

    public static void deleteFile(String path) {
        if (path != null) new File(path).delete();
    }

    public static String getFileSuffix(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileNameWithoutSuffix(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
