/*
 * Tells whether an ad network name is absent from the show-rule values that match a type and page.
 */
package com.sellevio.utils.nads.adconfig;

import java.util.ArrayList;

public class ExclusionChecker {

    /***
     * 查看广告是否不在平台的排斥列表，类型+page
     */
    public boolean isNotExcluded (String type, String page, String name) {
        ArrayList<String> excludeList = AdConfig2.getInstance().matchAdValues(AdConfig2.getInstance().showRules, type, page);
        // A null or empty match list means nothing is excluded, so the result is true.
        return (excludeList == null || excludeList.isEmpty() || !excludeList.contains(name));
    }

    private static class SingletonHolder {
        private static final ExclusionChecker INSTANCE = new ExclusionChecker();
    }
    public static ExclusionChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private ExclusionChecker() {}
}
