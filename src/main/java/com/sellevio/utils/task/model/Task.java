/*
 * Holds one task offered to the player as a plain Serializable bean with no logic of its own. Each
 * getter returns its field as stored, and each setter overwrites it with no check or copy, so
 * nothing here keeps any rule on these values. A new Task starts with weight 0 and state
 * TaskState.ACTIVITY. Every other number starts at 0, every flag false, and every reference null,
 * taskContent and taskTactics included.
 */
package com.sellevio.utils.task.model;

import com.sellevio.utils.task.util.TaskState;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One task offered to the player: what it is, where it shows, and its state and times.
 */
public class Task implements Serializable {

    /**
     * Kept fixed so that Task objects serialized earlier still deserialize after compatible field
     * changes; change it only when old stored forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private int version;
    /**
     * Boxed, so setWeight(null) is accepted and getWeight then returns null, as it also does after
     * deserializing a form without this field; unboxing that null throws NullPointerException.
     */
    private Integer weight = 0;
    /**
     * The three long times (taskSaveTime, startTaskTime, closeTaskTime) carry no unit or clock
     * here and stay 0 until set.
     */
    private long taskSaveTime;
    private boolean topTask;
    private boolean perfectTask;
    /**
     * reliveTimes, reliveInterval and alreadyRelivedCount are independent ints; nothing here keeps
     * the count within reliveTimes or any of them non-negative.
     */
    private int reliveTimes;
    private int reliveInterval;
    private int alreadyRelivedCount;
    private boolean holidaySale;
    /**
     * marketingTime and expireTime are kept as unparsed strings, and this class reads no format
     * from them.
     */
    private String marketingTime;
    private String expireTime;
    private boolean setReferrer;
    private String referrer;
    private boolean buttonStart;
    private int show_frequency;
    private ArrayList<String> locationTypeList;
    private String adPubId;
    private String showLocationType;
    private String enterType;
    private String openBrowserPkg;
    private String interstitialPage;
    private long startTaskTime;
    private long closeTaskTime;
    private boolean bannerPopWindow;
    private boolean statisticRunning;
    /**
     * taskContent and taskTactics are serialized along with the task, since neither field is
     * transient.
     */
    private TaskContent taskContent;
    private TaskSpec taskTactics;
    /**
     * The initial TaskState.ACTIVITY, like weight's 0, comes from the constructor; Java
     * deserialization does not run it, so a stored form that lacks this field yields null here.
     */
    private TaskState taskState = TaskState.ACTIVITY;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public long getTaskSaveTime() {
        return taskSaveTime;
    }

    public void setTaskSaveTime(long taskSaveTime) {
        this.taskSaveTime = taskSaveTime;
    }

    public boolean isTopTask() {
        return topTask;
    }

    public void setTopTask(boolean topTask) {
        this.topTask = topTask;
    }

    public boolean isPerfectTask() {
        return perfectTask;
    }

    public void setPerfectTask(boolean perfectTask) {
        this.perfectTask = perfectTask;
    }

    public int getReliveTimes() {
        return reliveTimes;
    }

    public void setReliveTimes(int reliveTimes) {
        this.reliveTimes = reliveTimes;
    }

    public int getReliveInterval() {
        return reliveInterval;
    }

    public void setReliveInterval(int reliveInterval) {
        this.reliveInterval = reliveInterval;
    }

    public int getAlreadyRelivedCount() {
        return alreadyRelivedCount;
    }

    public void setAlreadyRelivedCount(int alreadyRelivedCount) {
        this.alreadyRelivedCount = alreadyRelivedCount;
    }

    public boolean isHolidaySale() {
        return holidaySale;
    }

    public void setHolidaySale(boolean holidaySale) {
        this.holidaySale = holidaySale;
    }

    public String getMarketingTime() {
        return marketingTime;
    }

    public void setMarketingTime(String marketingTime) {
        this.marketingTime = marketingTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isSetReferrer() {
        return setReferrer;
    }

    /**
     * setSetReferrer sets the boolean flag, while setReferrer sets the referrer string, so the two
     * are easy to confuse.
     */
    public void setSetReferrer(boolean setReferrer) {
        this.setReferrer = setReferrer;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public boolean isButtonStart() {
        return buttonStart;
    }

    public void setButtonStart(boolean buttonStart) {
        this.buttonStart = buttonStart;
    }

    public int getShow_frequency() {
        return show_frequency;
    }

    public void setShow_frequency(int show_frequency) {
        this.show_frequency = show_frequency;
    }

    /**
     * Returns the stored list itself, not a copy, and null until set; adding to the result changes
     * this task's list.
     */
    public ArrayList<String> getLocationTypeList() {
        return locationTypeList;
    }

    public void setLocationTypeList(ArrayList<String> locationTypeList) {
        this.locationTypeList = locationTypeList;
    }

    public String getAdPubId() {
        return adPubId;
    }

    public void setAdPubId(String adPubId) {
        this.adPubId = adPubId;
    }

    public String getShowLocationType() {
        return showLocationType;
    }

    public void setShowLocationType(String showLocationType) {
        this.showLocationType = showLocationType;
    }

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public String getOpenBrowserPkg() {
        return openBrowserPkg;
    }

    public void setOpenBrowserPkg(String openBrowserPkg) {
        this.openBrowserPkg = openBrowserPkg;
    }

    public String getInterstitialPage() {
        return interstitialPage;
    }

    public void setInterstitialPage(String interstitialPage) {
        this.interstitialPage = interstitialPage;
    }

    public long getStartTaskTime() {
        return startTaskTime;
    }

    public void setStartTaskTime(long startTaskTime) {
        this.startTaskTime = startTaskTime;
    }

    public long getCloseTaskTime() {
        return closeTaskTime;
    }

    public void setCloseTaskTime(long closeTaskTime) {
        this.closeTaskTime = closeTaskTime;
    }

    public boolean isBannerPopWindow() {
        return bannerPopWindow;
    }

    public void setBannerPopWindow(boolean bannerPopWindow) {
        this.bannerPopWindow = bannerPopWindow;
    }

    public boolean isStatisticRunning() {
        return statisticRunning;
    }

    public void setStatisticRunning(boolean statisticRunning) {
        this.statisticRunning = statisticRunning;
    }

    public TaskContent getTaskContent() {
        return taskContent;
    }

    /**
     * Named setTaskContentBean, not setTaskContent, so it does not pair with getTaskContent under
     * JavaBeans naming; setTaskTacticsBean differs from getTaskTactics the same way.
     */
    public void setTaskContentBean(TaskContent taskContent) {
        this.taskContent = taskContent;
    }

    public TaskSpec getTaskTactics() {
        return taskTactics;
    }

    public void setTaskTacticsBean(TaskSpec taskTactics) {
        this.taskTactics = taskTactics;
    }

    public TaskState getTaskState() {
        return taskState;
    }

    /**
     * Overwrites the state with no check of the move from the old state, and null is stored as
     * given.
     */
    public void setTaskState(TaskState taskState) {
        this.taskState = taskState;
    }

}
