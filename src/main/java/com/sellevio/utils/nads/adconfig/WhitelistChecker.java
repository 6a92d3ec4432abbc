/*
 * Tells whether a page is absent from the AdConfig2.initAdTypes list.
 */
package com.sellevio.utils.nads.adconfig;

public class WhitelistChecker {


    /***
     *  page是否不在列表中
     */
    public boolean isNotInWhitelist (String type, String page) {
        // A null or empty list gives true, and only the page is looked up, not the type.
        return AdConfig2.getInstance().initAdTypes == null || AdConfig2.getInstance().initAdTypes.isEmpty()
                || !AdConfig2.getInstance().initAdTypes.contains(page);
    }

    private static class SingletonHolder {
        private static final WhitelistChecker INSTANCE = new WhitelistChecker();
    }
    public static WhitelistChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private WhitelistChecker() {}
}
