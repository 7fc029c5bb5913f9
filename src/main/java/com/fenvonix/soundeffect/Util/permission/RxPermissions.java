/*
 * Checks runtime permissions and, when any is missing, asks for them through the activity's result
 * registry, delivering the single answer to an Observable subscriber. Nothing is registered until
 * someone subscribes. Each subscription registers its own launcher under a fresh key and removes
 * it once the answer arrives.
 */
package com.fenvonix.soundeffect.Util.permission;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Observable;

/**
 * Asks for runtime permissions and reports the answer as an Observable.
 */
public class RxPermissions {
    /**
     * Shared by every instance, so two pending requests never register under the same registry
     * key.
     */
    private static final AtomicInteger sNextKey = new AtomicInteger();
    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Emits true at once when every permission is already granted; else asks the user and emits
     * whether all of them were granted.
     */
    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // An empty permissions array leaves granted true, so no prompt is shown and true is
            // emitted.
            granted &= ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        return Observable.create(emitter -> {
            // The one-slot array lets the callback reach the launcher, which register returns only
            // after the callback has been built.
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = mActivity.getActivityResultRegistry().register(
                    "RxPermissions#" + sNextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        // Unregistering first frees the registry key before the subscriber sees
                        // the answer.
                        launcher[0].unregister();
                        // An empty result map counts as not granted, as does any single false.
                        emitter.onNext(!result.isEmpty() && !result.containsValue(false));
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }
}
