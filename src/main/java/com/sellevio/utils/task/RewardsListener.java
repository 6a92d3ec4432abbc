/*
 * Callback type that TaskAgent.rewardsListener holds; it is given a context, a name and a count.
 */
package com.sellevio.utils.task;

import android.content.Context;

public interface RewardsListener {
    void onReward(Context context, String name, int count);
}
