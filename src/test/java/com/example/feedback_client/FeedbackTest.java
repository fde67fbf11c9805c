/*
 * Runs the feedback client against a local FeedbackServer, whose URL is stored in the cache
 * preferences before each test. Tests open MainActivity with a product name, fill in and submit
 * the form, and poll the main looper until background results arrive. They then check what the
 * server received, the chat list, the panels, the toasts and the cached draft. Replies are polled
 * through GetFeedBackService, either bound or started. The thread survives closing the activity
 * through the CHATDATA.txt file and the stored time of the last reply. ChatUtils parsing and the
 * FAQ web page are checked on their own.
 */
package com.example.feedback_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.feedback.ChatUtils;
import com.example.feedback.FileUtils;
import com.example.feedbackserver.FeedbackServer;
import com.example.model.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private FeedbackServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port. The client reads the URL written next, so it
        // must be in place before any activity opens.
        server = new FeedbackServer(0).start();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString("server_url", server.url()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits at most 250 rounds of 20 ms, about 5 s in all. Each round first idles the main looper,
     * so callbacks posted from network threads run, and a last idle covers posts made during the
     * final sleep.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static ActivityController<MainActivity> open() throws InterruptedException {
        // The product_name extra is sent with each feedback, as the server check on Launcher
        // shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("product_name", "Launcher");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The short sleep and idle let work started in setup finish before the test acts.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static void submit(MainActivity activity, String text) {
        // The type chooser must be opened before the idea option can be checked.
        activity.typeButton.performClick();
        activity.feedbackTypeGroup.check(R.id.feedback_type_idea);
        activity.contentEdit.setText(text);
        activity.submitButton.performClick();
    }

    @Test
    public void submittedFeedbackReachesServerAndShowsInThread() throws Exception {
        MainActivity activity = open().get();
        assertEquals(View.VISIBLE, activity.chatPanel.getVisibility());
        submit(activity, "Please add a dark theme");
        // Submission completes off the main thread, and the sent message appearing in the list
        // marks it as done.
        waitFor(() -> !activity.chatList.isEmpty());

        String uid = ChatUtils.getUid();
        // The client id is 20 characters long.
        assertEquals(20, uid.length());
        assertEquals("Please add a dark theme", server.feedbacks.get(uid).get(0).get("content"));
        // The idea option reaches the server as the type Suggestion.
        assertEquals("Suggestion", server.feedbacks.get(uid).get(0).get("type"));
        assertEquals("Launcher", server.feedbacks.get(uid).get(0).get("product_name"));
        ChatMessage sent = activity.chatList.get(0);
        // Type 0 marks a message sent by the user, while replies have type 1.
        assertEquals(0, sent.type);
        assertEquals("Please add a dark theme", sent.content);
        // After a successful submit the form resets: the input panel is hidden, the text is
        // cleared, the type label goes back to R.string.a, and the toast shows R.string.h.
        assertEquals(View.GONE, activity.inputPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.chatPanel.getVisibility());
        assertEquals("", activity.contentEdit.getText().toString());
        assertEquals(activity.getString(R.string.a), activity.typeText.getText().toString());
        assertEquals(activity.getString(R.string.h), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSubmitKeepsDraftAndWarns() throws Exception {
        // The server is down before the activity opens, so the submit fails.
        server.stop();
        MainActivity activity = open().get();
        submit(activity, "Crash on start");
        waitFor(() -> activity.getString(R.string.c).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(activity.getString(R.string.c), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.chatList.isEmpty());
        // The unsent text is cached under content_cache, so the draft survives the failure.
        assertEquals("Crash on start", context.getSharedPreferences("cache", Context.MODE_PRIVATE).getString("content_cache", null));
        assertEquals(View.VISIBLE, activity.inputPanel.getVisibility());
    }

    @Test
    public void submitNeedsATypeAndAtMost1000Characters() throws Exception {
        MainActivity activity = open().get();
        activity.typeButton.performClick();
        activity.contentEdit.setText("No type chosen");
        activity.submitButton.performClick();
        // Without a type, the submit stops with the toast R.string.a, and no progress dialog is
        // created.
        assertEquals(activity.getString(R.string.a), ShadowToast.getTextOfLatestToast());
        assertNull(activity.progressDialog);

        // Replacing 1001 NUL characters with x gives a string one character over the limit.
        activity.contentEdit.setText(new String(new char[1001]).replace('\0', 'x'));
        assertFalse(activity.submitButton.isClickable());
        assertEquals(Color.RED, activity.countText.getCurrentTextColor());
        // While over the limit, the counter shows length / limit in red. The submit button stays
        // unclickable both over the limit and when the text is empty.
        assertEquals("1001 / 1000", activity.countText.getText().toString());
        activity.contentEdit.setText("");
        assertFalse(activity.submitButton.isClickable());
        activity.contentEdit.setText("ok");
        assertTrue(activity.submitButton.isClickable());
    }

    @Test
    public void polledReplyArrivesUnreadThenIsRead() throws Exception {
        MainActivity activity = open().get();
        // The reply is queued on the server before the service starts polling.
        server.addReply(ChatUtils.getUid(), "We are on it");
        ServiceController<GetFeedBackService> service = Robolectric.buildService(GetFeedBackService.class).create();
        // Binding starts the poll loop, and running is cleared in finally so the loop stops even
        // if the wait times out.
        service.get().onBind(new Intent());
        try {
            waitFor(() -> !activity.chatList.isEmpty());
        } finally {
            service.get().running = false;
        }
        ChatMessage reply = activity.chatList.get(0);
        assertEquals("We are on it", reply.content);
        assertEquals(1, reply.type);
        assertFalse(reply.read);
        // The reply's timestamp is stored under time.
        assertEquals(reply.timestamp, context.getSharedPreferences("cache", Context.MODE_PRIVATE).getLong("time", 0));

        ListView list = (ListView) activity.findViewById(R.id.feedback_chat_list);
        View row = activity.chatAdapter.getView(0, null, list);
        // An unread reply is coloured R.color.b. Any touch on the list marks it read, after which
        // the row is drawn with R.color.a.
        assertEquals(activity.getResources().getColor(R.color.b), ((TextView) row.findViewById(R.id.p)).getCurrentTextColor());
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(reply.read);
        row = activity.chatAdapter.getView(0, null, list);
        assertEquals(activity.getResources().getColor(R.color.a), ((TextView) row.findViewById(R.id.p)).getCurrentTextColor());
    }

    @Test
    public void closedChatIsSavedThenServiceAddsRepliesAndChatReloads() throws Exception {
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();
        submit(activity, "First message");
        waitFor(() -> !activity.chatList.isEmpty());
        // Destroying the activity writes the chat to CHATDATA.txt, and the test waits for it by
        // reading the file back.
        controller.pause().stop().destroy();
        String dir = FileUtils.getFeedbackFilePath("Launcher");
        waitFor(() -> FileUtils.readFile(dir, "CHATDATA.txt") != null && FileUtils.readFile(dir, "CHATDATA.txt").contains("First"));

        server.addReply(ChatUtils.getUid(), "Answer while closed");
        // The static flag is reset, so the wait sees this run's save and not an earlier one.
        GetFeedBackService.dataSaved = false;
        // The service is started rather than bound, and it saves the reply while no activity is
        // open.
        Robolectric.buildService(GetFeedBackService.class).create().startCommand(0, 1);
        waitFor(() -> GetFeedBackService.dataSaved);

        MainActivity reopened = open().get();
        // The chat loads asynchronously, and the reopened chat holds the reply ahead of the
        // earlier message.
        waitFor(() -> reopened.chatList.size() == 2);
        assertEquals("Answer while closed", reopened.chatList.get(0).content);
        assertEquals(1, reopened.chatList.get(0).type);
        assertEquals("First message", reopened.chatList.get(1).content);
        assertEquals(0, reopened.chatList.get(1).type);
        // The saved reply is not fetched again by the next poll.
        assertTrue(context.getSharedPreferences("cache", Context.MODE_PRIVATE).getLong("time", 0) > 0);
    }

    @Test
    public void parsingRules() throws Exception {
        List<ChatMessage> list = ChatUtils.parseFeedbackList(
                "[{\"content\":\"a\",\"source\":\"0\",\"time\":\"2024-01-05 09:30:00\",\"read\":true},{\"content\":\"b\"},"
                        + "{\"content\":\"c\",\"source\":\"1\",\"time\":\"t\",\"read\":false}]");
        // Only the first entry, which has a full date-time, is kept: the second lacks source and
        // time, and the third carries the time t.
        assertEquals(1, list.size());
        assertEquals("2024-01-05 09:30:00", list.get(0).date);
        // Text that is not JSON yields an empty list rather than an exception.
        assertTrue(ChatUtils.parseFeedbackList("not json").isEmpty());

        List<ChatMessage> replies = ChatUtils.parseFeedbackListWithTime("[{\"content\":\"r\",\"source\":\"1\",\"time\":\"1700000000000\"}]");
        // This variant reads time as epoch milliseconds and formats date from it in the default
        // time zone, and read defaults to false.
        assertEquals(1700000000000L, replies.get(0).timestamp);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1700000000000L)), replies.get(0).date);
        assertFalse(replies.get(0).read);

        // A round trip through toJsonArray keeps the content and maps source 1 back to type 1.
        List<ChatMessage> back = ChatUtils.parseFeedbackList(ChatUtils.toJsonArray(replies).toString());
        assertEquals("r", back.get(0).content);
        assertEquals(1, back.get(0).type);
    }

    @Test
    public void faqPageOpensWithLoadingState() {
        // The activity is opened here without a product name.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.feedback_faq).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackFAQActivity.class.getName(), next.getComponent().getClassName());

        FeedbackFAQActivity faq = Robolectric.buildActivity(FeedbackFAQActivity.class, next).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) faq.findViewById(R.id.feedback_faq_web);
        // The FAQ page is the server URL followed by /faq.
        assertEquals(server.url() + "/faq", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        View loading = faq.findViewById(R.id.feedback_faq_loading);
        // The page callbacks are called directly: onPageStarted shows the loading view and
        // onPageFinished hides it.
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, server.url() + "/faq", null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, server.url() + "/faq");
        assertEquals(View.GONE, loading.getVisibility());
    }
}
