/*
 * Interface with one method that receives a Context and an integer argument.
 */
package com.sellevio.utils.plugin;

import android.content.Context;

public interface RewardListener {
    void onReward(Context context, int check);
}
