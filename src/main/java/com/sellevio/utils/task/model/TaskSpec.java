/*
 * Carries a task's audience rules as raw strings, one per criterion such as age, sex, tags, banned
 * tags, category and package lists, without parsing or validating them. Every field is null until
 * its setter runs, so code that matches a player against these rules has to treat null as an
 * absent rule.
 */
package com.sellevio.utils.task.model;

import java.io.Serializable;

/**
 * The players a task is for (its user strategy).
 */
public class TaskSpec implements Serializable {

    /**
     * Fixed for Java serialization. A changed value makes copies serialized before the change
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String condition;
    private String age;
    private String sex;
    private String tags;
    private String keyWords;
    private String banTags;
    private String existTags;
    private String category;
    private String pkgnameIn;
    private String pkgnameOut;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getBanTags() {
        return banTags;
    }

    public void setBanTags(String banTags) {
        this.banTags = banTags;
    }

    public String getExistTags() {
        return existTags;
    }

    public void setExistTags(String existTags) {
        this.existTags = existTags;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPkgnameIn() {
        return pkgnameIn;
    }

    public void setPkgnameIn(String pkgnameIn) {
        this.pkgnameIn = pkgnameIn;
    }

    public String getPkgnameOut() {
        return pkgnameOut;
    }

    public void setPkgnameOut(String pkgnameOut) {
        this.pkgnameOut = pkgnameOut;
    }

}
