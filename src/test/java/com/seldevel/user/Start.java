package com.seldevel.user;

import android.app.Activity;

import com.seldevel.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The app's start (its host is Robolectric): runs the stand-in server, signs in as the active vendor,
// launches the activity named by -Dactivity (VendorActivity by default) and prints what its screen shows.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The server is stopped only after the screen text is printed. A failure before then
        // leaves it running until the JVM exits.
        BackendServer server = TestSupport.startServer();
        TestSupport.signIn(server, TestSupport.VENDOR);
        Class<? extends Activity> screen = (Class<? extends Activity>)
                Class.forName("com.seldevel.user." + System.getProperty("activity", "VendorActivity"));
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        TestSupport.waitForAnswers();
        System.out.println("=== " + screen.getSimpleName() + " (server " + server.url() + ")");
        System.out.println(TestSupport.screenText(activity));
        server.stop();
    }
}
