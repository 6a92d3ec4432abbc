package com.sellevio.utils.plugin;

/**
 * One app of the synseed data: its package and the audience it has.
 */
public class AppInfo {
    public String packageName;
    public String category;
    public String tags;
    public String ages;
    public String sex;
}
