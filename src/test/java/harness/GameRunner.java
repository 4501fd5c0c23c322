/*
 * Runs every test method in its own Robolectric sandbox by adding an instrumented package name
 * built from the test class and method, so the static state of the SDK and the mediator starts
 * fresh for each test. After each test, it calls the static stop method of harness.Game as loaded
 * in that test's own loader, then lets Robolectric finish its teardown.
 */
package harness;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, as a fresh app process: the SDK and the mediator keep
 * their state in static fields, as they do on a device for the life of the process.
 */
public class GameRunner extends RobolectricTestRunner {

    public GameRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("process." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }

    /** Stops the test's SDK server, which lives in the test's sandbox. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // The class is loaded through the test method's class loader, not this runner's, so
            // stop reaches the Game whose static fields this test used; any reflective failure
            // fails the test run.
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass("harness.Game")
                    .getMethod("stop").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
