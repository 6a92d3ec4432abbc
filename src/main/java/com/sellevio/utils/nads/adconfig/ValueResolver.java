/*
 * Returns the value of the first priority rule whose condition matches the page.
 */
package com.sellevio.utils.nads.adconfig;

import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.nads.model.PriorityRule;

import java.util.List;

public class ValueResolver {
    /***
     * 通过数据匹配后value，无匹配时返回1
     */
    public int resolveValue(String page, List<PriorityRule> configs) {
        // A null or empty list, or no match, gives 1; with rule A holding 3 and rule B holding 5,
        // and only B matching, the result is 5.
        if (configs == null || configs.size() == 0) {
            return 1;
        }
        for (int i = 0, j = configs.size(); i < j; i++) {
            PriorityRule config = configs.get(i);
            if (ConditionMatcher.matches(config.condition, page)) {
                return config.value;
            }
        }
        return 1;
    }

    private static class SingletonHolder {
        private static final ValueResolver INSTANCE = new ValueResolver();
    }
    public static ValueResolver getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private ValueResolver() {}
}
