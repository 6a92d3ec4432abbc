/*
 * Plain record of a rule's order, expression, weight text and priority, which defaults to 1.
 */
package com.sellevio.utils.plugin;

public class WeightedRule {
    public String order;
    public String expression;
    public String weight;
    public Integer priority = 1;
}
