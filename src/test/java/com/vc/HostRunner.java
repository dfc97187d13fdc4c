package com.vc;

import com.vc.stub.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric as the app's host, with the backend stand-in started once per JVM. The stand-in's classes stay
 * outside the sandboxes, so every test sees the one server and its Store. Each test runs as a fresh process
 * would: after it, the StrictMode policies the app set, the role, device id and server version the app keeps for the process and
 * its process-wide database singletons are reset,
 * and what the test left behind is finalized then, not under a later test's StrictMode death penalty.
 */
public class HostRunner extends RobolectricTestRunner {
    private static final String[][] SINGLETONS = {
            {"com.vc.db.MyDbAdapter", "sqlhelper"},
            {"com.bribetor.renrentong.db.DBOpenHelper", "dbHelpInstance"},
            {"com.vc.db.DBHelper", "instance"},
            {"com.garmeren.emp.db.DBOpenHelpLH", "instance"},
            {"com.synelor.mebrowser.providers.BookmarksProviderWrapper", "mHelper"},
            {"com.vc.util.App", "mDBManager"},
            {"com.vc.bean.VersionInfo", "ver_num"},
    };

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StubServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.vc.stub")
                .build();
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        super.afterTest(method, bootstrappedMethod);
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        try {
            Class<?> strictMode = loader.loadClass("android.os.StrictMode");
            Class<?> vm = loader.loadClass("android.os.StrictMode$VmPolicy");
            Class<?> thread = loader.loadClass("android.os.StrictMode$ThreadPolicy");
            strictMode.getMethod("setVmPolicy", vm).invoke(null, vm.getField("LAX").get(null));
            strictMode.getMethod("setThreadPolicy", thread).invoke(null, thread.getField("LAX").get(null));
            Class<?> app = loader.loadClass("com.vc.util.App");
            app.getField("Permission").setInt(null, 1);
            app.getField("MacAddress").set(null, "");
            loader.loadClass("com.vc.util.ConstantsUtil").getField("Version").setInt(null, 0);
            for (String[] singleton : SINGLETONS) {
                Field field = loader.loadClass(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        finalizeLeftovers();
    }

    /** Collects the test's garbage and waits (bounded) until the finalizer thread has reached it. */
    private static void finalizeLeftovers() {
        for (int round = 0; round < 2; round++) {
            final CountDownLatch reached = new CountDownLatch(1);
            new Object() {
                @Override
                protected void finalize() {
                    reached.countDown();
                }
            };
            System.gc();
            try {
                reached.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
