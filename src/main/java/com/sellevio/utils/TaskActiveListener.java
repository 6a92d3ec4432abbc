package com.sellevio.utils;

import com.sellevio.utils.plugin.RewardListener;

/**
 * The game's listener for the coins that completed tasks pay.
 */
public interface TaskActiveListener extends RewardListener {
}
