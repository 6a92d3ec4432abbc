/*
 * Supplies one shared TaskFilter instance, reached through getInstance, that adds no rules to the
 * base filter.
 */
package com.sellevio.utils.task.presenter;

public class TacticsTaskFilter extends TaskFilter {

    private static final TacticsTaskFilter instance = new TacticsTaskFilter();

    private TacticsTaskFilter() {
    }

    public static TacticsTaskFilter getInstance() {
        return instance;
    }
}
