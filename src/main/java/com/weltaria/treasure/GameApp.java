/*
 * Application class; onCreate only defers to UserApp, adding nothing.
 */
package com.weltaria.treasure;

import com.weltaria.common.UserApp;

public class GameApp extends UserApp {

    public void onCreate() {
        super.onCreate();
    }
}
