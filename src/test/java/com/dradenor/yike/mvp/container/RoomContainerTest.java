/*
 * Exercises the room's container manager in a mixed live room entered through MixRoomEntry.
 * Creating a container adds it to the interactions area, and releasing one removes it. The tests
 * cover H5 interaction pages, the answer wall, the chat wall and the virtual human stage. Signals
 * for the walls are LcsModels that carry their payload through setExt under the wall's key.
 * tearDown closes the room, if one was entered, and resets the backend stub.
 */
package com.dradenor.yike.mvp.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.container.appimpl.H5InteractAppContainer;
import com.dradenor.yike.mvp.container.appimpl.NaAnswerOnWallContainer;
import com.dradenor.yike.mvp.container.appimpl.NaChatOnWallContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.service.H5InteractAppContainerService;
import com.dradenor.yike.mvp.mix.MixLiveRoomActivity;
import com.dradenor.yike.mvp.mix.MixRoomEntry;
import com.dradenor.yike.mvp.plugin.onwall.AnswerOnWallData;
import com.dradenor.yike.mvp.plugin.onwall.AnswerOnWallItem;
import com.dradenor.yike.mvp.plugin.onwall.chat.ChatOnWallData;
import com.dradenor.yike.mvp.plugin.onwall.chat.NaChatOnWallComponentService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import lcs.message.LcsModel;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomContainerTest {

    private ActivityController<MixLiveRoomActivity> controller;

    /**
     * The controller is null when a test fails before entering the room.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BackendStub.reset();
    }

    /**
     * Stores the controller so that tearDown can destroy the activity.
     */
    private MixLiveRoomActivity enterRoom() throws InterruptedException {
        controller = MixRoomEntry.enter();
        return controller.get();
    }

    /**
     * In the mixed-class room the two interaction pages lie in the room's interactions area; the
     * routed container service injects the same data into both pages, and a released page leaves
     * the area.
     */
    @Test
    public void dataGoesIntoBothInteractionPages() throws Exception {
        MixLiveRoomActivity room = enterRoom();
        ContainerManager manager = ContainerManager.getInstance();
        ViewGroup interact = room.findViewById(R.id.mvp_scaffold_interact);
        // The manager's content view must be the very same interactions area that the room lays
        // out.
        assertSame("the room's containers lie in its interactions area", interact, manager.getContent());

        int before = interact.getChildCount();
        H5InteractAppContainer first = new H5InteractAppContainer(manager, "H5_INTERACT_ID_1", ContainerLevel.NORMAL, "about:blank");
        H5InteractAppContainer second = new H5InteractAppContainer(manager, "H5_INTERACT_ID_2", ContainerLevel.NORMAL, "about:blank");
        // Constructing each container is enough to add it to the area. No separate show call is
        // made.
        assertEquals(before + 2, interact.getChildCount());

        // The service is obtained through its ARouter path, as the room would obtain it.
        H5InteractAppContainerService service = (H5InteractAppContainerService)
                ARouter.getInstance().build("/container/xiaoshuXiaozuH5Container").navigation();
        // One call names both container ids. Each page should evaluate window.HXSendData with the
        // same JSON.
        service.injectDataToContainer(manager, "H5_INTERACT_ID_1", "H5_INTERACT_ID_2", "{\"page\":3}");
        for (H5InteractAppContainer page : new H5InteractAppContainer[]{first, second}) {
            String js = shadowOf(page.getWebView().getSystemWebView()).getLastEvaluatedJavascript();
            assertTrue(js, js.contains("window.HXSendData({\"page\":3})"));
        }

        first.release();
        assertNull(manager.obtainAppContainer("H5_INTERACT_ID_1"));
        // Releasing removes the page from the area and unregisters it from the manager. Only the
        // second page remains.
        assertEquals(before + 1, interact.getChildCount());
    }

    /**
     * Builds an answer-wall signal with eight answers for uids 1 to 8, named "学生1" to "学生8". The
     * LinkedHashMap keeps them in uid order. The wall data is attached to the model as an ext
     * under "Answer_on_wall".
     */
    private static LcsModel wall(String action, int page, long uid) throws Exception {
        AnswerOnWallData data = new AnswerOnWallData();
        data.setAction(action);
        data.setAnswer_current_page(page);
        data.setStudentUid(uid);
        LinkedHashMap<Long, AnswerOnWallItem> answers = new LinkedHashMap<>();
        for (long i = 1; i <= 8; i++) {
            AnswerOnWallItem item = new AnswerOnWallItem();
            item.setStudentUid(i);
            item.setStudentName("学生" + i);
            item.setAnswer("答案" + i);
            answers.put(i, item);
        }
        data.setAnswerMap(answers);
        LcsModel model = LcsModel.parseJsonToModel(new JSONObject().put("sig_no", 1).put("msg_id", 2).put("data", "{}").toString());
        model.setExt("Answer_on_wall", data);
        return model;
    }

    /**
     * The answer wall lies in the room's interactions area: its start shows the page's answers
     * (six a page), a selected student's answer is enlarged, and releasing it clears the area.
     */
    @Test
    public void answerWallShowsThePageAndTheSelectedAnswer() throws Exception {
        MixLiveRoomActivity room = enterRoom();
        ContainerManager manager = ContainerManager.getInstance();
        ViewGroup interact = room.findViewById(R.id.mvp_scaffold_interact);
        int before = interact.getChildCount();
        NaAnswerOnWallContainer wall = new NaAnswerOnWallContainer(manager, "answer_on_wall", ContainerLevel.NORMAL);
        assertEquals(before + 1, interact.getChildCount());

        wall.requestConsumeSignals(wall("Answer_on_wall_start", 2, 0));
        RecyclerView answers = interact.findViewById(com.dradenor.lib_teaching_mvp_ui.R.id.answer_rv);
        // At six answers a page, page 2 of eight answers holds 8 - 6 = 2.
        assertEquals("page 2 of 8 answers holds two", 2, answers.getAdapter().getItemCount());

        // Selecting uid 7 should enlarge the answer of "学生7".
        wall.requestConsumeSignals(wall("Answer_selected", 2, 7));
        TextView name = interact.findViewById(com.dradenor.lib_teaching_mvp_ui.R.id.big_root_layout)
                .findViewById(com.dradenor.lib_teaching_mvp_ui.R.id.student_name);
        assertEquals("学生7", name.getText().toString());

        wall.release();
        // Releasing the wall brings the child count back to what it was before the wall was
        // created.
        assertEquals(before, interact.getChildCount());
        assertNull(manager.obtainAppContainer("answer_on_wall"));
    }

    /**
     * A second start while a wall is up, with an answer enlarged, shows the new start's page
     * alone: the old grid and the enlarged answer go.
     */
    @Test
    public void secondStartShowsOnlyTheNewWall() throws Exception {
        MixLiveRoomActivity room = enterRoom();
        ViewGroup interact = room.findViewById(R.id.mvp_scaffold_interact);
        NaAnswerOnWallContainer wall = new NaAnswerOnWallContainer(ContainerManager.getInstance(), "answer_on_wall", ContainerLevel.NORMAL);

        wall.requestConsumeSignals(wall("Answer_on_wall_start", 1, 0));
        wall.requestConsumeSignals(wall("Answer_selected", 1, 3));
        wall.requestConsumeSignals(wall("Answer_on_wall_start", 2, 0));

        // The second start must remove the enlarged answer left by the earlier selection.
        assertNull(interact.findViewById(com.dradenor.lib_teaching_mvp_ui.R.id.big_root_layout));
        RecyclerView answers = interact.findViewById(com.dradenor.lib_teaching_mvp_ui.R.id.answer_rv);
        assertEquals("page 2 of 8 answers holds two", 2, answers.getAdapter().getItemCount());
        wall.release();
    }

    /**
     * Builds a chat-wall signal whose action is add or delete at the given index. The chat data is
     * attached as an ext under "chat_on_wall".
     */
    private static LcsModel chat(String action, int index) throws Exception {
        ChatOnWallData data = new ChatOnWallData();
        data.setAction(action);
        ChatOnWallData.ChatData chat = new ChatOnWallData.ChatData();
        chat.setUname("小明");
        chat.setText("我会做这道题");
        data.setChatData(chat);
        data.getChatParameter().setIndex(index);
        LcsModel model = LcsModel.parseJsonToModel(new JSONObject().put("sig_no", 1).put("msg_id", 3).put("data", "{}").toString());
        model.setExt("chat_on_wall", data);
        return model;
    }

    /** The chat wall puts the teacher's chosen chat on the room's interactions area and takes it off again. */
    @Test
    public void chatWallAddsAndDeletesACard() throws Exception {
        MixLiveRoomActivity room = enterRoom();
        ViewGroup interact = room.findViewById(R.id.mvp_scaffold_interact);
        // The chat service is given the interactions area as the parent for its cards.
        NaChatOnWallComponentService service = new NaChatOnWallComponentService(ServiceLocator.getDefaultHost(), interact);
        NaChatOnWallContainer wall = new NaChatOnWallContainer(ContainerManager.getInstance(), "chat_on_wall", ContainerLevel.NORMAL, service);

        wall.requestConsumeSignals(chat("ChatOnWall_add", 0));
        ArrayList<View> found = new ArrayList<>();
        // The card is found by its chat text, so exactly one matching view means one card was
        // added.
        interact.findViewsWithText(found, "我会做这道题", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        wall.requestConsumeSignals(chat("ChatOnWall_delete", 0));
        found.clear();
        interact.findViewsWithText(found, "我会做这道题", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, found.size());
        wall.release();
    }

    /**
     * An interaction page asks for the virtual human (AIVirtualHumanOpen): its stage is laid into
     * the room's interactions area at the size and place the page gives.
     */
    @Test
    public void pageOpensTheVirtualHumansStage() throws Exception {
        MixLiveRoomActivity room = enterRoom();
        ViewGroup interact = room.findViewById(R.id.mvp_scaffold_interact);
        H5InteractAppContainer page = new H5InteractAppContainer(ContainerManager.getInstance(), "H5_INTERACT_ID_1", ContainerLevel.NORMAL, "about:blank");
        int before = interact.getChildCount();
        // The page gives a fractional size and position. The test expects the width 320.2 to
        // become 321 and the x 10.8 to become a left margin of 10.
        page.getWebView().handleAction("AIVirtualHumanOpen", "{\"width\":320.2,\"height\":180,\"x\":10.8,\"y\":20}", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, interact.getChildCount());
        // The stage is the child added after the counted children, at index `before`.
        ViewGroup.MarginLayoutParams stage = (ViewGroup.MarginLayoutParams) interact.getChildAt(before).getLayoutParams();
        assertEquals(321, stage.width);
        assertEquals(180, stage.height);
        assertEquals(10, stage.leftMargin);
        page.release();
    }
}
