package com.talvetra.wowo.recommend;

import static com.lanrerix.wowochat.ChatListsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.assist.DBAssist;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.im.protos.AssistCommand;
import com.lanrerix.im.protos.CommandMessage;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wowo.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * J35: ASSIST commands waiting at the IM stand-in are synced into the user's store when the app
 * signs in, and /recommend/assist shows them as assistant cards, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class LocalAssistActivityTest {

    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        im = new ImStubServer();
        im.start(0);
        im.useForApp();
        im.addSession("sid-b", "1002");
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        Launcher.close();
        im.close();
        // messages are stored on queue 4: let it finish before the store closes
        CountDownLatch stored = new CountDownLatch(1);
        ThreadUtils.execute(ThreadUtils.TYPE_MESSAGE, stored::countDown);
        stored.await(5, TimeUnit.SECONDS);
        ObjectBoxUtils.close();
    }

    private static CommandMessage assist(AssistCommand.Builder command) {
        return CommandMessage.newBuilder().setType(CommandMessage.Type.ASSIST).setAssistCommand(command).build();
    }

    @Test
    public void assistCommandsBecomeCards() throws Exception {
        im.push("1002", assist(AssistCommand.newBuilder().setType(AssistCommand.Type.NORMAL)
                .setContent("相册助手会告诉你照片里的人").setTimestamp(1000L)));
        im.push("1002", assist(AssistCommand.newBuilder().setType(AssistCommand.Type.ALBUM)
                .setContent("2 个人在你的照片里").setTimestamp(2000L).addClusterIds("7").addClusterIds("8")));

        WowoBaseApplication app = (WowoBaseApplication) RuntimeEnvironment.getApplication();
        app.initSession();
        Launcher.createBoundServices();
        app.onUserLogin(new Gson().fromJson("{\"sessionId\":\"sid-b\",\"user\":{\"base\":{\"wowoId\":\"1002\"}}}", UserBean.class));
        waitFor(() -> ObjectBoxUtils.getUserBoxStore().boxFor(DBAssist.class).count() == 2);
        assertEquals("7,8", ObjectBoxUtils.getUserBoxStore().boxFor(DBAssist.class).getAll().get(1).imageIds);

        ActivityController<LocalAssistActivity> controller = Robolectric.buildActivity(LocalAssistActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals("2 个人在你的照片里", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("相册助手会告诉你照片里的人", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        controller.pause().stop().destroy();
    }
}
