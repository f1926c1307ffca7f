package com.talvetra.wowo;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wowochat.ChatListsTest;
import com.talvetra.framework.WowoKit;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wwutil.task.ThreadUtils;

import org.junit.rules.ExternalResource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test rule: both stand-in servers on this machine, joined and with the app pointed at them; after
 * the test, the program ended as the host ends it and the stores closed once the app's queues have
 * written what they got.
 */
public class StandIns extends ExternalResource {

    public ApiStubServer server;
    public ImStubServer im;

    @Override
    protected void before() throws Throwable {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        System.setProperty("wowo.image.baseUrl", server.getBaseUrl() + "/files/");
        im = new ImStubServer();
        im.start(0);
        im.useForApp();
        server.useIm(im);
    }

    /** The user the app kept from an earlier sign-in (the stand-in's answer), restored as at a start. */
    public void keep(String user) {
        ObjectBoxUtils.setUserLogin(true);
        ObjectBoxUtils.setUserBeanJson(user);
        Launcher.createBoundServices();
        WowoKit.getApp().restoreUserFromCache();
    }

    @Override
    protected void after() {
        Launcher.close();
        im.close();
        try {
            CountDownLatch written = new CountDownLatch(1);
            ThreadUtils.execute(ThreadUtils.TYPE_MESSAGE, written::countDown);
            written.await(5, TimeUnit.SECONDS);
            ChatListsTest.awaitProfileQueues();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        System.clearProperty("wowo.image.baseUrl");
        server.stop();
    }
}
