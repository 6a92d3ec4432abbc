/*
 * Describes what a task displays and what it launches, and owns the ordered list of its steps
 * (TaskBranch) together with the index of the step in progress. TaskUtils finds the current step
 * by looking up currentTaskBranchIndex in the list and falls back to the first entry. Both the
 * list order and the index therefore decide which texts and rewards appear. The taskType text
 * drives the type tests: "app" tasks are timed, and "follow" tasks use the follow limits.
 */
package com.sellevio.utils.task.model;

import com.sellevio.utils.task.util.BranchIndex;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a task shows (texts, images, styles) and what it opens (type, target, links), with its branches.
 */
public class TaskContent implements Serializable {

    /**
     * Fixed for Java serialization. A changed value makes copies serialized before the change
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String icon;
    private String iconTips;
    private String promoteImg;
    private String targetIcon;
    private String sdkIntersPortraitImg;
    private String sdkIntersLandscapeImg;
    private String sdkIntersPhotosTextImg;
    private String sdkNativePromoteImg;
    private String title;
    private String promote;
    private String promoteVideo;
    private String sDesc;
    /**
     * Compared as exact text. "app" marks a timed task whose install is the INDEX_ONE step, and
     * "follow" marks a follow task. TaskUtils.matchesUptype accepts any value when the requested
     * uptype is empty or "allTask", and otherwise only an equal one.
     */
    private String taskType;
    /**
     * TaskUtils.getTargetFeature passes this through String.valueOf, so a null feature comes back
     * as the text "null", not as null.
     */
    private String targetFeature;
    private String targetPkgName;
    private String targetId;
    private String uri;
    private String webUrl;
    private String browser;
    private String appStore;
    private String appStoreUri;
    private String appStoreName;
    private String sdkInterStyle;
    private String sdkNativeStyle;
    private boolean runByWebView;
    /**
     * Order matters. Index 0 is the fallback step whenever no entry carries the current index, and
     * a task with no INDEX_ONE entry counts as a sub task. A null or empty list makes every branch
     * lookup return null, and TaskUtils.isValidTask then rejects the task.
     */
    private ArrayList<TaskBranch> taskBranch;
    /**
     * Starts at the first step. TaskUtils.getNextBranch looks one ordinal further, so INDEX_ONE
     * leads to INDEX_TWO. It returns the current branch when that entry is missing or when this is
     * INDEX_THREE, and it does not change this field.
     */
    private BranchIndex currentTaskBranchIndex = BranchIndex.INDEX_ONE;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconTips() {
        return iconTips;
    }

    public void setIconTips(String iconTips) {
        this.iconTips = iconTips;
    }

    public String getPromoteImg() {
        return promoteImg;
    }

    public void setPromoteImg(String promoteImg) {
        this.promoteImg = promoteImg;
    }

    public String getTargetIcon() {
        return targetIcon;
    }

    public void setTargetIcon(String targetIcon) {
        this.targetIcon = targetIcon;
    }

    public String getSdkIntersPortraitImg() {
        return sdkIntersPortraitImg;
    }

    public void setSdkIntersPortraitImg(String sdkIntersPortraitImg) {
        this.sdkIntersPortraitImg = sdkIntersPortraitImg;
    }

    public String getSdkIntersLandscapeImg() {
        return sdkIntersLandscapeImg;
    }

    public void setSdkIntersLandscapeImg(String sdkIntersLandscapeImg) {
        this.sdkIntersLandscapeImg = sdkIntersLandscapeImg;
    }

    public String getSdkIntersPhotosTextImg() {
        return sdkIntersPhotosTextImg;
    }

    public void setSdkIntersPhotosTextImg(String sdkIntersPhotosTextImg) {
        this.sdkIntersPhotosTextImg = sdkIntersPhotosTextImg;
    }

    public String getSdkNativePromoteImg() {
        return sdkNativePromoteImg;
    }

    public void setSdkNativePromoteImg(String sdkNativePromoteImg) {
        this.sdkNativePromoteImg = sdkNativePromoteImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPromote() {
        return promote;
    }

    public void setPromote(String promote) {
        this.promote = promote;
    }

    public String getPromoteVideo() {
        return promoteVideo;
    }

    public void setPromoteVideo(String promoteVideo) {
        this.promoteVideo = promoteVideo;
    }

    public String getsDesc() {
        return sDesc;
    }

    public void setsDesc(String sDesc) {
        this.sDesc = sDesc;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTargetFeature() {
        return targetFeature;
    }

    public void setTargetFeature(String targetFeature) {
        this.targetFeature = targetFeature;
    }

    public String getTargetPkgName() {
        return targetPkgName;
    }

    public void setTargetPkgName(String targetPkgName) {
        this.targetPkgName = targetPkgName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getAppStore() {
        return appStore;
    }

    public void setAppStore(String appStore) {
        this.appStore = appStore;
    }

    public String getAppStoreUri() {
        return appStoreUri;
    }

    public void setAppStoreUri(String appStoreUri) {
        this.appStoreUri = appStoreUri;
    }

    public String getAppStoreName() {
        return appStoreName;
    }

    public void setAppStoreName(String appStoreName) {
        this.appStoreName = appStoreName;
    }

    public String getSdkInterStyle() {
        return sdkInterStyle;
    }

    public void setSdkInterStyle(String sdkInterStyle) {
        this.sdkInterStyle = sdkInterStyle;
    }

    public String getSdkNativeStyle() {
        return sdkNativeStyle;
    }

    public void setSdkNativeStyle(String sdkNativeStyle) {
        this.sdkNativeStyle = sdkNativeStyle;
    }

    public boolean isRunByWebView() {
        return runByWebView;
    }

    public void setRunByWebView(boolean runByWebView) {
        this.runByWebView = runByWebView;
    }

    public ArrayList<TaskBranch> getTaskBranch() {
        return taskBranch;
    }

    public void setTaskBranch(ArrayList<TaskBranch> taskBranch) {
        this.taskBranch = taskBranch;
    }

    public BranchIndex getCurrentTaskBranchIndex() {
        return currentTaskBranchIndex;
    }

    public void setCurrentTaskBranchIndex(BranchIndex currentTaskBranchIndex) {
        this.currentTaskBranchIndex = currentTaskBranchIndex;
    }

}
