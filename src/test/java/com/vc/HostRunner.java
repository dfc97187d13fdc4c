package com.vc;

import com.vc.stub.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric as the app's host, with the backend stand-in started once per JVM. The stand-in's classes stay
 * outside the sandboxes, so every test sees the one server and its Store. Each test runs as a fresh process
 * would: after it, the StrictMode policies the app set and the app's process-wide database singletons are reset.
 */
public class HostRunner extends RobolectricTestRunner {
    private static final String[][] SINGLETONS = {
            {"com.vc.db.MyDbAdapter", "sqlhelper"},
            {"com.bribetor.renrentong.db.DBOpenHelper", "dbHelpInstance"},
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
            for (String[] singleton : SINGLETONS) {
                Field field = loader.loadClass(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
