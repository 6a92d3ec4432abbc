package com.sellevio.utils.plugin;

/**
 * One "appinfo" entry of the configuration: an app and the links that open it.
 */
public class AppLinkInfo {
    public String name;
    public String packageName;
    public String uri;
    public String webUrl;
}
