/*
 * Creates a MainActivity and a ReactApplicationContext over it, then asks every package of
 * MainApplication's React Native host for native modules and view managers. The event listener is
 * registered before any module exists, and the context is resumed only after all modules are
 * created. module and viewManager return the first match by name. Result counts how often a
 * promise was settled.
 */
package com.ixvario.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.ixvario.MainActivity;
import com.ixvario.MainApplication;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part in tests: modules and view managers come from MainApplication's packages, the
 * context wraps the running MainActivity, and emitted events are collected.
 */
class ReactHost {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final ReactApplicationContext context = new ReactApplicationContext(activity);
    final List<Object[]> events = new ArrayList<>();
    final List<NativeModule> modules = new ArrayList<>();
    final List<ViewManager> viewManagers = new ArrayList<>();

    ReactHost() {
        // Registered first, so events emitted while modules are created are also recorded. Each
        // event is stored as [name, data].
        context.addJSEventListener((name, data) -> events.add(new Object[]{name, data}));
        for (ReactPackage reactPackage : MainApplication.getInstance().getReactNativeHost().getPackages()) {
            modules.addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        // Resumes after every module exists, so lifecycle listeners registered at creation hear
        // it.
        context.onHostResume(activity);
    }

    @SuppressWarnings("unchecked")
    <T extends NativeModule> T module(String name) {
        for (NativeModule module : modules) {
            if (module.getName().equals(name)) {
                return (T) module;
            }
        }
        throw new AssertionError("no module " + name);
    }

    @SuppressWarnings("unchecked")
    <T extends ViewManager> T viewManager(String name) {
        for (ViewManager manager : viewManagers) {
            if (manager.getName().equals(name)) {
                return (T) manager;
            }
        }
        throw new AssertionError("no view manager " + name);
    }

    /**
     * Builds a new themed context on every call.
     */
    ThemedReactContext themedContext() {
        return new ThemedReactContext(context, activity);
    }

    /** Records how a promise was settled. */
    static class Result implements Promise {
        Object value;
        String code;
        String message;
        Throwable error;
        /**
         * Counts every resolve and reject, so tests can require exactly one settlement. A later
         * call overwrites the stored fields.
         */
        int settled;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled++;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
            settled++;
        }

        @Override
        public void reject(Throwable throwable) {
            error = throwable;
            settled++;
        }
    }
}
