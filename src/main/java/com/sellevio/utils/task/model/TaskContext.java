/*
 * Holds the player's profile as five maps, each from a tag, category, age, sex or keyword to a
 * count, in a serializable bean with no logic of its own. TaskUtils.getKeywordsMap builds a map
 * with the keyword shape: each installed package name, lowercased with Locale.US, mapped to 1. The
 * maps stay null until set, so readers must check for null.
 */
package com.sellevio.utils.task.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The player's persona that tasks are matched against: counts of tags, categories, ages, sexes and keywords.
 */
public class TaskContext implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap<String, Integer> tagMap;
    private HashMap<String, Integer> categoryMap;
    private HashMap<String, Integer> ageMap;
    private HashMap<String, Integer> sexMap;
    private HashMap<String, Integer> keywordsMap;

    public HashMap<String, Integer> getTagMap() {
        return tagMap;
    }

    public void setTagMap(HashMap<String, Integer> tagMap) {
        this.tagMap = tagMap;
    }

    public HashMap<String, Integer> getCategoryMap() {
        return categoryMap;
    }

    public void setCategoryMap(HashMap<String, Integer> categoryMap) {
        this.categoryMap = categoryMap;
    }

    public HashMap<String, Integer> getAgeMap() {
        return ageMap;
    }

    public void setAgeMap(HashMap<String, Integer> ageMap) {
        this.ageMap = ageMap;
    }

    public HashMap<String, Integer> getSexMap() {
        return sexMap;
    }

    public void setSexMap(HashMap<String, Integer> sexMap) {
        this.sexMap = sexMap;
    }

    public HashMap<String, Integer> getKeywordsMap() {
        return keywordsMap;
    }

    public void setKeywordsMap(HashMap<String, Integer> keywordsMap) {
        this.keywordsMap = keywordsMap;
    }

}
