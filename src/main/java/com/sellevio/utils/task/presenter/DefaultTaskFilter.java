/*
 * Supplies one shared TaskFilter instance, reached through getInstance, that adds no rules to the
 * base filter.
 */
package com.sellevio.utils.task.presenter;

/**
 * 默认的过滤器
 */
public class DefaultTaskFilter extends TaskFilter {

    private static final DefaultTaskFilter instance = new DefaultTaskFilter();

    private DefaultTaskFilter() {
    }

    public static DefaultTaskFilter getInstance() {
        return instance;
    }
}
