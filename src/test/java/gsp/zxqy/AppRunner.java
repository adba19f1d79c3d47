/*
 * Runs tests under Robolectric with one change to class loading. Classes whose names start with
 * "stub." are not acquired by the sandbox loader, so they are loaded once by the regular JVM
 * loader and their static state outlives each test.
 */
package gsp.zxqy;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric, with the replacement server (package stub) kept outside the sandbox: one server per JVM. */
public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("stub.").build();
	}
}
