package launch;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Loads the tests, and through them the mod and the stand-ins, with the mixins applied, as the
 * stand-in host's start does.
 */
public class MixinSessionListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Set when the session opens, before the test classes load, so they resolve through
        // Launch.loader().
        Thread.currentThread().setContextClassLoader(Launch.loader());
    }
}
