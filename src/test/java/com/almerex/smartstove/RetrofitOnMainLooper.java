package com.almerex.smartstove;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import retrofit2.Retrofit;

/**
 * Retrofit posts its callbacks to the main looper only when java.vm.name says "Dalvik"; under Robolectric it would
 * call them on OkHttp's threads. Retrofit reads the name once per sandbox: this shows it "Dalvik" before the first test
 * of each sandbox, and nothing else (OkHttp included) sees that name.
 */
public class RetrofitOnMainLooper implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }
}
