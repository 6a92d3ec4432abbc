/*
 * Application class that extends BaseApplication and installs MultiDex once the base context is
 * attached.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.sellevio.utils.plugin.BaseApplication;

public class GameApplication extends BaseApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        MultiDex.install(this);
    }
}
