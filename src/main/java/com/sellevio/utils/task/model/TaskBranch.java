/*
 * Holds one step of a task as a plain serializable bean: its display texts and images,
 * verification flags, experience time, reward values and the step's BranchIndex. No setter checks
 * its input, so any field can be null or zero. TaskUtils reads the index to pick the current and
 * next step, and reads the reward fields to compute the coins shown to the player.
 */
package com.sellevio.utils.task.model;

import com.sellevio.utils.task.util.BranchIndex;
import java.io.Serializable;

/**
 * One step of a task: its texts, the experience time that completes it and its rewards.
 */
public class TaskBranch implements Serializable {

    /**
     * Fixed for Java serialization. Changing it makes instances serialized under the old value
     * fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String rule;
    private String actionName;
    private String detailCopy;
    private String detailDescribe;
    private String detailDescribeTitle;
    private String rewardsName;
    private String rewardsIcon;
    private String detailDescribeImg;
    private String detail_Guide_img;
    private String verification;
    private String detailTemplet;
    private String appStoreWebUrl;
    private long experienceTime;
    /**
     * TaskUtils.getRewardsCount multiplies this by the rate and the game's coinCurrency, then
     * rounds. A value of zero or less is replaced by the coins configured for the task's type in
     * TaskConfig's offer rewards map. Example: 10 coins, rate 1.5 and coinCurrency 2 give
     * round(30.0) = 30.
     */
    private int rewardsCount;
    /**
     * TaskUtils.getRewardsCount treats zero or a negative value as 1, so an unset rate leaves the
     * coins unchanged.
     */
    private double rewardsRate;
    private boolean showDetail;
    private boolean showRule;
    private boolean verificationByApp;
    private boolean verificationByWeb;
    private long startTime;
    /**
     * TaskUtils.findBranch matches steps by this value, so a branch with a null index is never
     * found by index. Such a branch is reached only as the list's first entry, and getNextBranch
     * then keeps it as the current branch. INDEX_THREE has no next step either.
     */
    private BranchIndex branchIndex;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getDetailCopy() {
        return detailCopy;
    }

    public void setDetailCopy(String detailCopy) {
        this.detailCopy = detailCopy;
    }

    public String getDetailDescribe() {
        return detailDescribe;
    }

    public void setDetailDescribe(String detailDescribe) {
        this.detailDescribe = detailDescribe;
    }

    public String getDetailDescribeTitle() {
        return detailDescribeTitle;
    }

    public void setDetailDescribeTitle(String detailDescribeTitle) {
        this.detailDescribeTitle = detailDescribeTitle;
    }

    public String getRewardsName() {
        return rewardsName;
    }

    public void setRewardsName(String rewardsName) {
        this.rewardsName = rewardsName;
    }

    public String getRewardsIcon() {
        return rewardsIcon;
    }

    public void setRewardsIcon(String rewardsIcon) {
        this.rewardsIcon = rewardsIcon;
    }

    public String getDetailDescribeImg() {
        return detailDescribeImg;
    }

    public void setDetailDescribeImg(String detailDescribeImg) {
        this.detailDescribeImg = detailDescribeImg;
    }

    public String getDetail_Guide_img() {
        return detail_Guide_img;
    }

    public void setDetail_Guide_img(String detail_Guide_img) {
        this.detail_Guide_img = detail_Guide_img;
    }

    public String getVerification() {
        return verification;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public String getDetailTemplet() {
        return detailTemplet;
    }

    public void setDetailTemplet(String detailTemplet) {
        this.detailTemplet = detailTemplet;
    }

    public String getAppStoreWebUrl() {
        return appStoreWebUrl;
    }

    public void setAppStoreWebUrl(String appStoreWebUrl) {
        this.appStoreWebUrl = appStoreWebUrl;
    }

    public long getExperienceTime() {
        return experienceTime;
    }

    public void setExperienceTime(long experienceTime) {
        this.experienceTime = experienceTime;
    }

    public int getRewardsCount() {
        return rewardsCount;
    }

    public void setRewardsCount(int rewardsCount) {
        this.rewardsCount = rewardsCount;
    }

    public double getRewardsRate() {
        return rewardsRate;
    }

    public void setRewardsRate(double rewardsRate) {
        this.rewardsRate = rewardsRate;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public boolean isShowRule() {
        return showRule;
    }

    public void setShowRule(boolean showRule) {
        this.showRule = showRule;
    }

    public boolean isVerificationByApp() {
        return verificationByApp;
    }

    public void setVerificationByApp(boolean verificationByApp) {
        this.verificationByApp = verificationByApp;
    }

    public boolean isVerificationByWeb() {
        return verificationByWeb;
    }

    public void setVerificationByWeb(boolean verificationByWeb) {
        this.verificationByWeb = verificationByWeb;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public BranchIndex getBranchIndex() {
        return branchIndex;
    }

    public void setBranchIndex(BranchIndex branchIndex) {
        this.branchIndex = branchIndex;
    }

}
