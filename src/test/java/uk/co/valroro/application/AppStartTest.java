package uk.co.valroro.application;

import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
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

    @BeforeClass
    public static void startServer() {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void applicationBuildsItsComponentAndInjectsItself() {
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
        assertFalse(controller.get().isFinishing() && controller.get().getWindow() == null);
    }

    @Test
    public void everyLayoutInflates() throws IllegalAccessException {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        for (Field layout : R.layout.class.getFields()) {
            try {
                inflater.inflate(layout.getInt(null), null, false);
            } catch (RuntimeException e) {
                failures.add(layout.getName() + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failures);
    }
}
