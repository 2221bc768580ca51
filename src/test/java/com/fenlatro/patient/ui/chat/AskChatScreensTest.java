/*
 * The ask/chat jobs: a doctor's profile (add as contact, chat), the contacts list, picking a doctor by filter and a
 * new ask from the ask tab, on the stand-ins of the patient server and the IM service.
 */
package com.fenlatro.patient.ui.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.model.DiagList;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.app.MainActivity;
import com.fenlatro.patient.ui.ask.AskListActivity;
import com.fenlatro.patient.ui.ask.DoctorProfileActivity;
import com.fenlatro.patient.ui.ask.FragmentMainAsk;
import com.fenlatro.patient.ui.ask.NewAskActivity;
import com.fenlatro.patient.ui.mine.UserProfileActivity;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.stub.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static com.fenlatro.patient.TestSupport.waitFor;
import static com.fenlatro.patient.ui.chat.ChatSeed.caller;
import static com.fenlatro.patient.ui.chat.ChatSeed.next;
import static com.fenlatro.patient.ui.chat.ChatSeed.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskChatScreensTest {
    private PatientServer server;
    private ImServer im;

    @Before
    public void start() throws Exception {
        // The patient server comes from ChatSeed; the IM stub listens on 18090, the port
        // FragmentDoctorGroupTest also uses.
        server = ChatSeed.startPatientServer();
        im = new ImServer();
        im.start(18090);
    }

    @After
    public void stop() {
        server.stop();
        im.stop();
    }

    @Test
    public void doctorProfileAddContactThenChatAndSnippet() throws Exception {
        ChatSeed.login("13800000001", "123456");
        Activity from = caller();
        // startAty starts the profile from the caller, and next takes that started activity as a
        // DoctorProfileActivity.
        DoctorProfileActivity.startAty(from, "3002");
        final DoctorProfileActivity profile = next(from, DoctorProfileActivity.class);
        // The profile is filled after an asynchronous load, so the test waits for the name before
        // checking the title.
        waitFor(() -> "刘芳".equals(text(profile.getWindow().getDecorView(), R.id.tv_name)));
        assertEquals("副主任医师", text(profile.getWindow().getDecorView(), R.id.tv_title));

        // more → 加为联系人 (the menu: 患者报道, 加为联系人), confirm
        profile.findViewById(R.id.btn_more).performClick();
        // Idling shows the menu opened by btn_more before an entry is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        // The menu callback is called directly; the index counts from 0, so 1 is the second entry.
        profile.onOtherButtonClick(null, 1);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast confirms the server's answer; the contact reaches the local table separately,
        // hence the second wait.
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> ContactSqlManager.getContact("3002") != null);

        // chat with him: the conversation gets the sent message as its snippet
        profile.findViewById(R.id.btn_chat).performClick();
        final ChattingActivity chat = next(profile, ChattingActivity.class);
        // The chat is addressed to the doctor's IM account 80030002, not to the doctor id 3002.
        assertEquals("80030002", chat.getIntent().getStringExtra(ChattingActivity.RECIPIENTS));
        ((EditText) chat.findViewById(R.id.chatting_content_et)).setText("刘医生好");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        final ListView list = (ListView) chat.findViewById(R.id.chatting_history_lv);
        // The sent message appears as the history's only row once it is added.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The conversation is keyed by the same IM account the chat was opened with.
        android.database.Cursor c = ConversationSqlManager.getConversationBySessionId("80030002");
        // The cursor must be moved to its row before the pool turns it into an item.
        c.moveToFirst();
        // The snippet the conversation list would show is the text just sent.
        assertEquals("刘医生好", new com.fenlatro.patient.ui.chat.custom.CustomConversationAdapter(chat)
                .getConversationSnippet(com.fenlatro.patient.ui.chat.custom.CustomConversationDataPool.getInstance().getItem(c), ""));
        // The conversation's username column holds the doctor's display name.
        assertEquals("刘芳", c.getString(c.getColumnIndexOrThrow("username")));
        c.close();
    }

    /** The contacts tab of the main screen, once its list has the given numbers of doctors and patients. */
    private static View contactsTab(MainActivity main, int doctors, int patients) throws Exception {
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(4).select();
        // Idling lets the tab switch run so the contacts view exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's root is reached as the parent of its find-user link.
        View tab = (View) main.findViewById(R.id.tv_find_user).getParent();
        final ExpandableListAdapter contacts = ((ExpandableListView) tab.findViewById(R.id.expandableListView)).getExpandableListAdapter();
        // Group 0 holds doctors and group 1 patients; the wait needs both groups and exactly the
        // given counts, so wrong expectations never satisfy it.
        waitFor(() -> contacts.getGroupCount() == 2 && contacts.getChildrenCount(0) == doctors && contacts.getChildrenCount(1) == patients);
        return tab;
    }

    private static Intent tapContact(MainActivity main, View tab, int group) {
        ExpandableListView contacts = (ExpandableListView) tab.findViewById(R.id.expandableListView);
        // The child's packed position is turned into the flat list position the click expects;
        // with no view and id 0 only that position is passed.
        contacts.performItemClick(null, contacts.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        // getNextStartedActivity takes the intent, so each tap's intent is read once.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void contactsTabListsSearchesAndOpensThePages() throws Exception {
        ChatSeed.login("13800000001", "123456");
        Map<String, Object> friend = new HashMap<>();
        friend.put("uid", "1001");
        friend.put("linktype", "用户");
        friend.put("friendid", "1002");
        // Adding user 1002 as a friend through REST gives the contacts one patient next to the one
        // doctor.
        RestClient.createService(ApiService.class).addFriend(friend).execute();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View tab = contactsTab(main, 1, 1);
        EditText box = (EditText) tab.findViewById(R.id.edt_search_box);
        box.setText("李");
        // The search runs on the IME search action; filtering by 李 empties the doctor group while
        // the patient remains.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ExpandableListAdapter contacts = ((ExpandableListView) tab.findViewById(R.id.expandableListView)).getExpandableListAdapter();
        assertEquals(0, contacts.getChildrenCount(0));
        Intent user = tapContact(main, tab, 1);
        assertEquals(UserProfileActivity.class.getName(), user.getComponent().getClassName());
        // A patient opens UserProfileActivity with the user id under ARG_ID.
        assertEquals("1002", user.getStringExtra("ARG_ID"));

        // Clearing the search brings the doctor back as the first child of group 0.
        tab.findViewById(R.id.iv_clear).performClick();
        Intent doctor = tapContact(main, tab, 0);
        assertEquals(DoctorProfileActivity.class.getName(), doctor.getComponent().getClassName());
        // A doctor opens DoctorProfileActivity with the doctor id under the same ARG_ID key.
        assertEquals("3001", doctor.getStringExtra("ARG_ID"));
    }

    @Test
    public void userFoundFromTheContactsTabAndAddedShowsInTheContacts() throws Exception {
        ChatSeed.login("13800000001", "123456");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Before the add the contacts hold one doctor and no patient.
        View tab = contactsTab(main, 1, 0);
        tab.findViewById(R.id.tv_find_user).performClick();
        // The find screen is started for a result; its intent is kept so the result can be
        // delivered later.
        Intent find = shadowOf(main).getNextStartedActivityForResult().intent;
        PatientListActivity list = Robolectric.buildActivity(PatientListActivity.class, find).setup().get();
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Two users are listed before the search and one after it.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        EditText box = (EditText) list.findViewById(R.id.edt_search_box);
        box.setText("李红");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list by hand gives it child views, so the first row can be
        // clicked.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).performClick();

        final UserProfileActivity profile = next(list, UserProfileActivity.class);
        waitFor(() -> "李红".equals(text(profile.getWindow().getDecorView(), R.id.tv_name)));
        // Chat on this user shows a confirmation dialog, and confirming adds the user as a
        // contact.
        profile.findViewById(R.id.btn_chat).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The find screen's result goes back to the main screen as cancelled before the contacts
        // are checked for the new patient.
        shadowOf(main).receiveResult(find, Activity.RESULT_CANCELED, null);
        contactsTab(main, 1, 1);
        // The tab view found before is reused; its group 1 now has the added user.
        assertEquals(UserProfileActivity.class.getName(), tapContact(main, tab, 1).getComponent().getClassName());
    }

    @Test
    public void pickADoctorByFilterForTheNewAsk() throws Exception {
        ChatSeed.login("13800000001", "123456");
        Activity from = caller();
        // The value passed here, 7, comes back as the dhosid extra "7" alongside the picked
        // doctor's id.
        DoctorListActivity.startAty(from, 7);
        final DoctorListActivity pick = next(from, DoctorListActivity.class);
        final RecyclerView rv = (RecyclerView) pick.findViewById(R.id.recyclerView);
        // Three doctors are listed before any filter is applied.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        ((Spinner) pick.findViewById(R.id.sp_dept)).setSelection(2);
        // Spinner position 2 leaves one doctor; waiting for a child view as well makes sure the
        // row exists to be read and clicked.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1);
        assertEquals("刘芳", text(rv.getChildAt(0), R.id.tv_name));
        rv.getChildAt(0).performClick();
        // Picking a row finishes the screen straight away, so no wait is needed.
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("3002", shadowOf(pick).getResultIntent().getStringExtra("duid"));
        assertEquals("7", shadowOf(pick).getResultIntent().getStringExtra("dhosid"));
    }

    @Test
    public void newAskFromTheAskTabIsPublishedAndListed() throws Exception {
        ChatSeed.login("13800000001", "123456");
        DataCacheManager.getInstance().onLoadUserPatient();
        // The cached patient lets the new ask screen show it as the ask's patient.
        waitFor(() -> AppContext.context().getProperty("user.patient") != null);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentMainAsk()).commitNow();
        host.findViewById(R.id.btn_ask).performClick();
        final NewAskActivity ask = next(host, NewAskActivity.class);
        waitFor(() -> "张小明".equals(text(ask.getWindow().getDecorView(), R.id.tv_patient)));

        Intent doctor = new Intent().putExtra("duid", "3001").putExtra("dname", "王建国").putExtra("dhosid", "7");
        // The doctor and disease picks are handed in as results under request codes 7 and 102
        // instead of opening their screens.
        ask.onActivityResult(7, Activity.RESULT_OK, doctor);
        Intent disease = new Intent().putExtra("data", new Gson().fromJson("{\"name\":\"高血压\"}", DiagList.DiagEntity.class));
        ask.onActivityResult(102, Activity.RESULT_OK, disease);
        ask.findViewById(R.id.tv_pub).performClick();
        // With no title the publish is refused at once with a toast.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) ask.findViewById(R.id.edt_title)).setText("降压药要吃多久");
        ask.findViewById(R.id.tv_pub).performClick();
        // With a title set the ask is published and the screen finishes with RESULT_OK.
        waitFor(ask::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());

        // The ask tab's list button opens AskListActivity, where the new ask is the only row.
        host.findViewById(R.id.btn_list).performClick();
        AskListActivity list = next(host, AskListActivity.class);
        final ListView lv = (ListView) list.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("王建国  高血压", text(lv.getAdapter().getView(0, null, lv), R.id.tv_doctor));
    }
}
