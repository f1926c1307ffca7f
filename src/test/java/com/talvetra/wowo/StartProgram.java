package com.talvetra.wowo;

import android.app.Activity;

import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The program's start, as README's start command runs it (not one of the tests: surefire runs it
 * only when named): the stub servers on this machine, then the app under Robolectric as its host,
 * from the launcher activity, printing the screen it ends on. The app's files (its stores, with a
 * user signed in earlier) are kept between runs in -Dwowo.data (default wowo-data beside the pom).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Path data = Paths.get(System.getProperty("wowo.data", "../wowo-data")).toAbsolutePath();
        ApiStubServer api = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", api.getBaseUrl());
        ImStubServer im = new ImStubServer();
        api.useIm(im);
        im.start(0);
        im.useForApp();
        try {
            Launcher.restoreFiles(data);
            Activity shown = Launcher.launch();
            System.out.println(Launcher.describe(shown));
            Launcher.close();
            Launcher.saveFiles(data);
        } finally {
            im.close();
            api.stop();
        }
    }
}
