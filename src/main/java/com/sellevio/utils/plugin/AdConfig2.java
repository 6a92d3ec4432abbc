/*
 * Plain holder for one ad source's type, unit id, app id and placement name.
 */
package com.sellevio.utils.plugin;

public class AdConfig2 {
    public String adType;
    public String adUnitId;
    public String appId;
    public String placementName;
}
