/*
 * Decides whether an ad type may show while other ad types are on screen, using
 * AdManager.showingAdapters keyed by type hash and the AdConfig2.mutexRules list. A rule permits a
 * pair when its value names that pair, such as "banner:interstitial", and its expression matches
 * type and page.
 */
package com.sellevio.utils.nads.adconfig;

import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.ads.common.AdType;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.model.ConfigValue;

public class MutexChecker {

    /***
     * 是否不冲突
     */
    public boolean isNotConflicting(String type, String page) {
        // Nothing showing means no conflict.
        if (AdManager.getInstance().showingAdapters == null || AdManager.getInstance().showingAdapters.size() == 0) {
            return true;
        }
        if ("banner".equals(type)) {
            // A showing interstitial is checked before a showing native, so only one rule pair is
            // consulted; with no permitting rule, the banner is refused.
            if (AdManager.getInstance().showingAdapters.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) > -1) {
                return matchesRule("banner:interstitial", type, page);
            } else if (AdManager.getInstance().showingAdapters.indexOfKey(AdType.TYPE_NATIVE_HASH) > -1) {
                return matchesRule("banner:native", type, page);
            }
        } else if ("native".equals(type)) {
            if (AdManager.getInstance().showingAdapters.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) > -1) {
                return matchesRule("native:interstitial", type, page);
            }
        }
        // Other types, or a banner or native with none of the listed types showing, are not
        // refused.
        return true;
    }

    /***
     * 条件是否满足
     */
    public boolean matchesRule(String rule, String type, String page) {
        if (AdConfig2.getInstance().mutexRules == null || AdConfig2.getInstance().mutexRules.size() == 0) {
            return false;
        }

        for (int i = 0, j = AdConfig2.getInstance().mutexRules.size(); i < j; i++) {
            ConfigValue value = AdConfig2.getInstance().mutexRules.get(i);
            // The first rule with an equal value and a matching expression returns true; with no
            // rules at all the answer is false.
            if (rule.equals(value.value)) {
                if (ConditionMatcher.matches(value.expression, type, page, null)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static class SingletonHolder {
        private static final MutexChecker INSTANCE = new MutexChecker();
    }
    public static MutexChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private MutexChecker() {}
}
