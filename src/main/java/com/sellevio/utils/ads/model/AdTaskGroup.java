/*
 * A weighted rule that groups a list of tasks, each itself a weighted rule with a name and count.
 */
package com.sellevio.utils.ads.model;

import com.sellevio.utils.plugin.WeightedRule;

import java.util.List;

public class AdTaskGroup extends WeightedRule {

    public List<AdTask> adTasks;
    public static class AdTask extends WeightedRule{
        public String taskName;
        public int taskCount;
    }

}
