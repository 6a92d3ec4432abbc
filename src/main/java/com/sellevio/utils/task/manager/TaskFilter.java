/*
 * Builds a user profile of lower-cased item counts and uses it to decide which tasks to hide.
 * buildPersona reads tags, categories and ages from Config fields and keywords from TaskUtils,
 * stores the TaskContext through TaskDataManager and returns it. getPersona reads the stored
 * profile back; when the profile lacks tags while Config.lastTaskKey is set, it starts
 * TaskDisplayRules.loadTaskList instead of returning it. shouldFilter runs a task's TaskSpec
 * through a fixed chain of checks against that profile and the host package name, and stops at the
 * first check that rejects the task. The private helpers split comma lists and compare them to the
 * profile maps.
 */
package com.sellevio.utils.task.manager;

import android.text.TextUtils;

import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskContext;
import com.sellevio.utils.task.model.TaskSpec;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskFilter {

    private static TaskFilter instance = null;

    private TaskFilter() {
    }

    public static TaskFilter getInstance() {
        if (null == instance) {
            instance = new TaskFilter();
        }
        return instance;
    }

    /**
     * build user task persona
     */
    public TaskContext buildPersona() {
        // The sex map is always cleared. The tag, category and age maps each come from one Config
        // string, so any of them is null when its string yields no items.
        TaskContext taskContext = new TaskContext();

        taskContext.setSexMap(null);
        // TASK TAG
        HashMap<String,Integer> tagMap = toCountMap(Config.lastSynseed);
        taskContext.setTagMap(tagMap);
        if(Logger.isEnabled()) {
            Logger.log("task tag:" + Config.lastSynseed);
        }
        // TASK CATEGORY
        HashMap<String,Integer> categoryMap = toCountMap(Config.sdkLabel);
        taskContext.setCategoryMap(categoryMap);
        if(Logger.isEnabled()) {
            Logger.log("task category:" + Config.sdkLabel);
        }
        // TASK AGE
        HashMap<String,Integer> ageMap = toCountMap(Config.lastCampaignKey);
        taskContext.setAgeMap(ageMap);
        // KEYWORDS
        HashMap<String, Integer> pkgNameMap = TaskUtils.getKeywordsMap(AppInitializer.application);
        // Keyword counts come from TaskUtils using the application object and do not pass through
        // toCountMap like the three maps above.
        taskContext.setKeywordsMap(pkgNameMap);

        // save persona
        TaskDataManager taskDataManager = TaskDataManager.getInstance();
        // Saved before returning, so getPersona can later read the same profile from
        // TaskDataManager.
        taskDataManager.savePersona(taskContext);

        return taskContext;
    }

    /**
     * convert string to a map of lower-case item counts
     */
    private HashMap<String,Integer> toCountMap(String data) {
        // Counts each non-empty item under its lower-case form: if TaskUtils.splitToList yields
        // Sport, sport, News, the map is {sport=2, news=1}. Null or an empty list gives null, not
        // an empty map.
        ArrayList<String> dataList = TaskUtils.splitToList(data);
        HashMap<String,Integer> dataMap = null;
        if(dataList != null && dataList.size() > 0) {
            dataMap = new HashMap<>(dataList.size());
            for(String item:dataList) {
                if(!TextUtils.isEmpty(item)) {
                    String dataTag = item.toLowerCase();
                    if(dataMap.containsKey(dataTag)) {
                        dataMap.put(dataTag,dataMap.get(dataTag) + 1);
                    }else{
                        dataMap.put(dataTag,1);
                    }
                }
            }
        }
        return dataMap;
    }

    /**
     * decide whether to filter task
     * when filter return true or return false
     */
    public boolean shouldFilter(Task task,TaskContext taskContext) {
        // Returns true to hide the task. A missing task or profile, or a task without a TaskSpec,
        // never hides it. Checks run in this order and the first failure wins: condition,
        // category, age, empty profile tags against set task tags, tags (any), existing tags
        // (all), ban tags, keywords, package whitelist, package blacklist.
        if(task == null || taskContext == null) {
            return false;
        }
        boolean flag = false;
        //判断tactics字段匹配方式
        TaskSpec taskSpec = task.getTaskTactics();
        if(taskSpec != null) {
            String condition = taskSpec.getCondition();

            // A non-empty condition that ConditionMatcher rejects hides the task at once. An empty
            // condition skips this check.
            if(!TextUtils.isEmpty(condition) && !ConditionMatcher.matches(condition, null, null, null)) {
                flag = true;
                if(Logger.isEnabled()) {
                    Logger.log("filterTactics by condition,taskId:" + task.getId());
                }
            }else{
                // 筛选category
                HashMap<String,Integer> categoryMap = taskContext.getCategoryMap();
                // Passes when the profile has no categories, the spec lists none, or at least one
                // listed category is in the profile. For example, profile {game=1} with spec
                // Game,Tool passes, because Game is lower-cased to game.
                if(containsNoneOf(categoryMap, taskSpec.getCategory())){
                    //不包含
                    flag = true;
                    if(Logger.isEnabled()) {
                        Logger.log("TaskPersonaManager"+"filterTactics by category, taskId:" + task.getId());
                    }
                }else{
                    //包含
                    // 筛选年龄
                    HashMap<String,Integer> ageMap = taskContext.getAgeMap();
                    if(containsNoneOf(ageMap, taskSpec.getAge())) {
                        flag = true;
                        if(Logger.isEnabled()) {
                            Logger.log("TaskPersonaManager"+"filterTactics by age, taskId:" + task.getId());
                        }
                    } else {
                        HashMap<String,Integer> tagMap = taskContext.getTagMap();
                        // Needed because containsNoneOf returns false for an empty map. Without
                        // this step, a profile with no tags would pass a task that asks for tags.
                        if((tagMap == null || tagMap.size() <= 0) && !TextUtils.isEmpty(taskSpec.getTags())) {
                            //当persona tag为空，但是task tags不为空，那么要过滤掉
                            flag = true;
                            if(Logger.isEnabled()) {
                                Logger.log("TaskPersonaManager"+"filterTactics by persona msg is null,but tag not null，taskId:" + task.getId());
                            }
                        }else{
                            // 筛选tag
                            if(containsNoneOf(tagMap, taskSpec.getTags())) {
                                flag = true;
                                if(Logger.isEnabled()) {
                                    Logger.log("TaskPersonaManager"+"filterTactics by contain tag:" + task.getId());
                                }
                            } else {
                                // Unlike the tag check above, which needs only one match, every
                                // listed existing tag must be present.
                                if(hasMissingTag(tagMap, taskSpec.getExistTags())) {
                                    flag = true;
                                    if(Logger.isEnabled()) {
                                        Logger.log("TaskPersonaManager"+"filterTactics by exist tag,taskId:"+task.getId());
                                    }
                                }else{
                                    // A single listed ban tag found in the profile is enough to
                                    // hide the task.
                                    if(containsAnyOf(tagMap ,taskSpec.getBanTags())) {
                                        //包含
                                        flag = true;
                                        if(Logger.isEnabled()) {
                                            Logger.log("TaskPersonaManager"+"filterTactics by ban tag,taskId:"+task.getId());
                                        }
                                    } else {
                                        //筛选关键字
                                        HashMap<String,Integer> keywords = taskContext.getKeywordsMap();
                                        if(containsNoneOf(keywords, taskSpec.getKeyWords())) {
                                            flag = true;
                                            if(Logger.isEnabled()) {
                                                Logger.log("TaskPersonaManager"+"filterTactics by key words,taskId:"+task.getId());
                                            }
                                        } else {
                                            //不在指定包名
                                            if(AppInitializer.application != null) {
                                                String pkgName = AppInitializer.application.getPackageName();
                                                if(!TextUtils.isEmpty(pkgName)) {
                                                    // The whitelist is checked first, so a package must
                                                    // be listed in pkgnameIn (when that is set) and must
                                                    // also be absent from pkgnameOut.
                                                    if(isNotInWhitelist(pkgName, taskSpec)) {
                                                        flag = true;
                                                        if(Logger.isEnabled()) {
                                                            Logger.log("TaskPersonaManager"+"filterTactics by pkgName_in, taskId:" + task.getId());
                                                        }
                                                    } else {
                                                        //在排除包名内
                                                        if(isInBlacklist(pkgName, taskSpec)) {
                                                            flag = true;
                                                            if(Logger.isEnabled()) {
                                                                Logger.log("TaskPersonaManager"+"filterTactics by pkgName_out, taskId:" + task.getId());
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return flag;
    }


    /**
     * get persona for match config indicator
     */
    public TaskContext getPersona() {
        // Returns the stored profile only when it has tags or Config.lastTaskKey is empty. With no
        // stored profile, or one without tags, while lastTaskKey is set, it calls
        // TaskDisplayRules.loadTaskList and returns null. No stored profile with an empty
        // lastTaskKey also returns null.
        TaskDataManager taskDataManager = TaskDataManager.getInstance();
        TaskContext taskContext =  taskDataManager.getPersona();
        TaskContext current = null;
        if(taskContext == null && !TextUtils.isEmpty(Config.lastTaskKey)) {
            TaskDisplayRules.getInstance().loadTaskList();
        } else {
            if(taskContext != null) {
                HashMap<String,Integer> tagMap = taskContext.getTagMap();
                if((tagMap == null || tagMap.size() <= 0) && !TextUtils.isEmpty(Config.lastTaskKey)) {
                    TaskDisplayRules.getInstance().loadTaskList();
                } else {
                    current =  taskContext;
                }
            }
        }
        return current;
    }

    /**
     * true when the map is not empty, value lists items and none of them is a key of the map
     */
    private boolean containsNoneOf(HashMap<String, Integer> map, String value) {
        // Returns true only when the map has entries, the comma list yields items, and none of
        // those items is a key. Items are lower-cased by splitTags, so they match the lower-cased
        // keys from toCountMap. Map {a=1} with value B,C gives true; with A,C it gives false. An
        // empty map or an empty value gives false.
        boolean flag = false;
        if(map != null && map.size() > 0 && !TextUtils.isEmpty(value)) {
            ArrayList<String> validList = splitTags(value);
            //说明task配置了tactics
            if(validList != null && validList.size() > 0) {
                for(int i=0;i<validList.size();i++) {
                    String key = validList.get(i);
                    if(!TextUtils.isEmpty(key)) {
                        if(map.containsKey(key)) {
                            return false;
                        }
                    }
                }
                flag = true;
            }
        }
        return flag;
    }

    /**
     * required tags
     * returns true when tags are given and the tag map is empty or lacks one of them
     * tags is one or multi
     */
    private boolean hasMissingTag(HashMap<String,Integer> tagMap,String tags) {
        // Returns true when tags is set and the map is empty or misses any listed tag. Map {a=1,
        // b=2} with tags a,c gives true at c; with a,b it gives false. Empty tags give false.
        boolean isFilter = false;
        if(!TextUtils.isEmpty(tags)) {
            if(tagMap != null && tagMap.size() > 0) {
                ArrayList<String> validList = splitTags(tags);
                //说明task配置了tactics
                if(validList != null && validList.size() > 0) {
                    for(int i=0;i<validList.size();i++) {
                        String key = validList.get(i);
                        if(!TextUtils.isEmpty(key)) {
                            if(!tagMap.containsKey(key)) {
                                return true;
                            }
                        }
                    }
                }
            }else{
                // persona is empty,but exist tag is not null
                isFilter = true;
            }
        }
        return isFilter;
    }

    /**
     * true when one of the listed values is a key of the map
     */
    private boolean containsAnyOf(HashMap<String, Integer> map, String value) {
        // Returns true at the first listed item found as a key. An empty value or an empty map
        // gives false.
        boolean flag = false;
        if(!TextUtils.isEmpty(value)) {
            if(map != null && map.size() > 0) {
                ArrayList<String> validList = splitTags(value);
                //说明task配置了tactics
                if(validList != null && validList.size() > 0) {
                    for(int i=0;i<validList.size();i++) {
                        String key = validList.get(i);
                        if(!TextUtils.isEmpty(key)) {
                            if(map.containsKey(key)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }


    /**
     * check application is in whitelist
     */
    private boolean isNotInWhitelist(String pkgName,TaskSpec taskSpec) {
        // True only when pkgnameIn is set, splits into at least one name, and pkgName is not among
        // them. Names are compared exactly, with no lower-casing.
        boolean flag = false;
        String inPkgNames = taskSpec.getPkgnameIn();
        if (!TextUtils.isEmpty(inPkgNames)) {
            ArrayList<String> pkgNamesInList = TaskUtils.splitToList(inPkgNames);
            if (pkgNamesInList != null && pkgNamesInList.size() > 0) {
                if (!pkgNamesInList.contains(pkgName)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * check application is in blacklist
     */
    private boolean isInBlacklist(String pkgName,TaskSpec taskSpec) {
        // True only when pkgnameOut splits into names that include pkgName exactly. An empty
        // pkgnameOut never blocks.
        boolean flag = false;
        String outPkgNames = taskSpec.getPkgnameOut();

        if(!TextUtils.isEmpty(outPkgNames)) {
            ArrayList<String> pkgNamesOutList = TaskUtils.splitToList(outPkgNames);
            if (pkgNamesOutList != null && pkgNamesOutList.size() > 0) {
                if (pkgNamesOutList.contains(pkgName)) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    /**
     * split tags to list
     */
    private ArrayList<String> splitTags(String tags) {
        // Splits on commas, drops empty items and lower-cases the rest, so a,,B gives [a, b].
        // Returns null for empty input or when the split yields no parts, and callers treat that
        // as no constraint.
        ArrayList<String> tagList = null;
        if(!TextUtils.isEmpty(tags)) {
            String[] tagArray = tags.split(",");
            if(tagArray.length > 0) {
                tagList = new ArrayList<>(tagArray.length);
                for(String item:tagArray) {
                    if(!TextUtils.isEmpty(item)) {
                        tagList.add(item.toLowerCase());
                    }
                }
            }
        }
        return tagList;
    }

}
