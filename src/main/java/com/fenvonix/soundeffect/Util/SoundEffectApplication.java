/*
 * Registers the running Application with ApplicationUtil at startup, which SpeechPlayer later uses
 * to reach the asset manager.
 */
package com.fenvonix.soundeffect.Util;

import android.app.Application;

import com.cody.component.util.ApplicationUtil;

public class SoundEffectApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationUtil.install(this);
    }
}
