/*
 * Starts the app under Robolectric and checks three things. The Application builds its dependency
 * component and injects its own fields. The launcher intent resolves to StartupActivity, and that
 * activity comes up. Every layout file without an embedded fragment inflates under the app theme.
 * One local server serves the whole class, since the start-up screen may call it.
 */
package uk.co.valroro.application;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * The app as its host starts it: the Application with its component, the launcher's activity, and
 * every layout the screens inflate.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Started once for the class rather than once per test, so all three tests share its state.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void applicationBuildsItsComponentAndInjectsItself() {
        // Robolectric creates the Application from the manifest, so this cast holds only while the
        // manifest names DiscipleApplication.
        DiscipleApplication app = (DiscipleApplication) RuntimeEnvironment.getApplication();
        assertNotNull(DiscipleApplication.getAppComponent());
        assertSame(app, DiscipleApplication.getInstance());
        assertNotNull(app.discipleApi);
        assertNotNull(app.configurationService);
    }

    @Test
    public void launcherIntentStartsAndResumesStartupActivity() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartupActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class, launch).setup();
        // Passes unless the activity is both finishing and without a window, so a start-up screen
        // that routes on and finishes still passes.
        assertFalse(controller.get().isFinishing() && controller.get().getWindow() == null);
    }

    /**
     * Layouts that embed fragments need those fragments' own host activity; the tests of their
     * screens open them there.
     */
    @Test
    public void everyLayoutInflates() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        LayoutInflater inflater = host.getLayoutInflater();
        List<String> failures = new ArrayList<>();
        // The resource directory is read relative to the working directory, so the test must run
        // from the module's root.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            // Any occurrence of <fragment anywhere in the file, even inside an XML comment, skips
            // that layout.
            if (new String(Files.readAllBytes(Paths.get("src/main/res/layout", file)), "UTF-8").contains("<fragment")) {
                continue;
            }
            try {
                // The layout id is found by field name in R.layout, so a file with no matching
                // field fails with NoSuchFieldException. Inflating into a FrameLayout parent lets
                // the root's layout params resolve.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(host), true);
            } catch (RuntimeException | NoSuchFieldException e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(name + ": " + cause);
            }
        }
        // Comparing with an empty list puts every failing layout into one assertion message
        // instead of stopping at the first.
        assertEquals(new ArrayList<String>(), failures);
    }
}
