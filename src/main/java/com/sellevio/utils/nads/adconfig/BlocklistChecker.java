/*
 * Decides whether an ad network is allowed on a page by checking the AdConfig2.loadAdTypes block
 * list.
 */
package com.sellevio.utils.nads.adconfig;

public class BlocklistChecker {


    /***
     * 广告是否不在平台的黑名单中
     */
    public boolean isNotInBlocklist(String type, String page, String name) {
        if (AdConfig2.getInstance().loadAdTypes != null && !AdConfig2.getInstance().loadAdTypes.isEmpty()) {
            String pageName = page + "_" + name;
            // A null or empty list allows everything; otherwise page "home" with name "x" is
            // blocked by "home_x", "home" or "x".
            return !AdConfig2.getInstance().loadAdTypes.contains(pageName)
                    && !AdConfig2.getInstance().loadAdTypes.contains(page)
                    && !AdConfig2.getInstance().loadAdTypes.contains(name);
        }
        return true;
    }

    private static class SingletonHolder {
        private static final BlocklistChecker INSTANCE = new BlocklistChecker();
    }
    public static BlocklistChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private BlocklistChecker() {}
}
