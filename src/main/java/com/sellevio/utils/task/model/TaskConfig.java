/*
 * Carries the configured daily limits, delays and per-slot task types as a serializable bean with
 * no logic of its own. Its two maps have the shapes that TaskUtils builds: addTaskFollowMax adds
 * "feature:n" entries and parseRewardsMsg reads "type:coins" lists. It shares its simple name with
 * util.TaskConfig, so TaskUtils imports this class and names the other one in full.
 */
package com.sellevio.utils.task.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The task control from the configuration: task types per ad slot, daily limits, delays and follow limits.
 */
public class TaskConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private int bannerTaskType;
    private int nativeTaskType;
    private int interstitialTaskType;
    private int taskMaxDaily;
    private int taskMaxCount;
    private long taskDelayTime;
    private long taskOfferShowDelay;
    /**
     * Maps a feature name to a daily follow limit. TaskUtils.getFollowMax returns the mapped
     * value, or 1 when the map is null or has no entry. With {facebook=3}, facebook allows 3 and
     * every other feature allows 1.
     */
    private HashMap<String, Integer> taskFollowMaxMap;
    /**
     * Maps a task type to a coin text, e.g. "app" to "50". getRewardsCount parses the entry with
     * Double.parseDouble only when a branch has no coins of its own. A missing entry
     * (NullPointerException) or a non-numeric one counts as 0.
     */
    private HashMap<String, String> offerRewardsMsgMap;

    public int getBannerTaskType() {
        return bannerTaskType;
    }

    public void setBannerTaskType(int bannerTaskType) {
        this.bannerTaskType = bannerTaskType;
    }

    public int getNativeTaskType() {
        return nativeTaskType;
    }

    public void setNativeTaskType(int nativeTaskType) {
        this.nativeTaskType = nativeTaskType;
    }

    public int getInterstitialTaskType() {
        return interstitialTaskType;
    }

    public void setInterstitialTaskType(int interstitialTaskType) {
        this.interstitialTaskType = interstitialTaskType;
    }

    public int getTaskMaxDaily() {
        return taskMaxDaily;
    }

    public void setTaskMaxDaily(int taskMaxDaily) {
        this.taskMaxDaily = taskMaxDaily;
    }

    public int getTaskMaxCount() {
        return taskMaxCount;
    }

    public void setTaskMaxCount(int taskMaxCount) {
        this.taskMaxCount = taskMaxCount;
    }

    public long getTaskDelayTime() {
        return taskDelayTime;
    }

    public void setTaskDelayTime(long taskDelayTime) {
        this.taskDelayTime = taskDelayTime;
    }

    public long getTaskOfferShowDelay() {
        return taskOfferShowDelay;
    }

    public void setTaskOfferShowDelay(long taskOfferShowDelay) {
        this.taskOfferShowDelay = taskOfferShowDelay;
    }

    public HashMap<String, Integer> getTaskFollowMaxMap() {
        return taskFollowMaxMap;
    }

    public void setTaskFollowMaxMap(HashMap<String, Integer> taskFollowMaxMap) {
        this.taskFollowMaxMap = taskFollowMaxMap;
    }

    public HashMap<String, String> getOfferRewardsMsgMap() {
        return offerRewardsMsgMap;
    }

    public void setOfferRewardsMsgMap(HashMap<String, String> offerRewardsMsgMap) {
        this.offerRewardsMsgMap = offerRewardsMsgMap;
    }

}
