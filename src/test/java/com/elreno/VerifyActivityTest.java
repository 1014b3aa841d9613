/*
 * Exercises VerifyActivity under Robolectric against a LicenceServer that records each request
 * path in its received list. The tests expect the server to refuse each path they send. Each test
 * checks which paths were sent, in which order, and that the refusal text reaches a toast while
 * the gate stays shut. Some tests wait on the main looper with await until a toast or view
 * appears. Others call the activity's handlers and submit methods directly with prepared answers,
 * fields and flags.
 */
package com.elreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elreno.Model.AppInfo;
import com.elreno.Model.LoginInfo;
import com.elreno.Model.QueryInfo;
import com.elreno.Model.TrialInfo;
import com.zentezo.reader.R;
import com.zentezo.reader.view.activity.MenuActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.BooleanSupplier;

import licenceserver.LicenceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {
    /**
     * Only tests that talk to the server create it. tearDown stops it only when set, so tests that
     * never start it leave it null.
     */
    private LicenceServer server;

    @Before
    public void setUp() throws Exception {
        // launched and appInfo are static on VerifyActivity, so values left by an earlier test
        // would change how the next activity starts.
        VerifyActivity.launched = false;
        VerifyActivity.appInfo = null;
        // With an ANDROID_ID present the activity goes on to contact the server. Tests that want
        // the permission dialog overwrite it with null.
        setDeviceId("device-1");
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() throws Exception {
        // The port is read from the licence_server string resource, so requests the activity sends
        // to that address reach this server.
        server = new LicenceServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.licence_server)).getPort());
    }

    private static void setDeviceId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Sets a ten-second deadline, measured from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Once the deadline passes the test fails with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives the background request time to finish. Idling the main looper then
            // runs whatever it posted back, which would otherwise never be seen.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void awaitToast(String text) throws InterruptedException {
        // getTextOfLatestToast is null until a toast is shown. text.equals(null) is false, so the
        // wait simply continues.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Marks any answer as refused with code 404 and message "refused". This drives the handlers'
     * failure branches without a server.
     */
    private static <T extends ApiResult> T refused(T answer) {
        answer.code = 404;
        answer.msg = "refused";
        return answer;
    }

    /**
     * Builds a code 200 app info carrying an HTML body, title, notice and one trial try. The
     * web-gate test shows that this answer makes the activity show a WebView with the bridge
     * below.
     */
    private static AppInfo webGate() {
        AppInfo info = new AppInfo();
        info.code = 200;
        info.data = info.new data();
        info.data.authmode = 1;
        info.data.dialog_style = 4;
        info.data.diy_body = "<html><body>gate</body></html>";
        info.data.title = "Title";
        info.data.notice = "Notice";
        info.data.try_count = 1;
        return info;
    }

    @Test
    public void startLoadsAppInfoAndShowsTheRefusal() throws Exception {
        startServer();
        VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        // A progress dialog is up while app info loads.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        awaitToast("The licence server refuses /appinfo");
        // Only the app info request goes out before the refusal arrives.
        assertEquals(List.of("/appinfo"), server.received);
        // The refusal dismisses the progress dialog but neither finishes the activity nor starts
        // another.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(VerifyActivity.launched);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startWithoutServerShowsWhatFailed() throws Exception {
        // With no server running the request fails. Only the toast's prefix is checked, because
        // the rest depends on the error.
        Robolectric.buildActivity(VerifyActivity.class).setup();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No answer from the licence server"));
        assertFalse(VerifyActivity.launched);
    }

    @Test
    public void startWithoutDeviceIdAsksForThePermission() throws Exception {
        startServer();
        // Without an ANDROID_ID the activity first shows an alert asking for a permission.
        setDeviceId(null);
        VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(dialog.isShowing());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted, so the permission request is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        // Nothing reaches the server while the permission is pending.
        assertTrue(server.received.isEmpty());

        // an interrupted request, or a denial not to be asked again, ends at the exit dialog
        activity.onRequestPermissionsResult(100, new String[0], new int[0]);
        // An empty result, as from an interrupted request, replaces the permission dialog with
        // another one.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, exit);
        // When a rationale is to be shown, a denial leads to a fresh permission request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("", true);
        activity.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{-1});
        ShadowActivity.PermissionsRequest askedAgain = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(asked, askedAgain);
        // Without a rationale the denial is final: no new request is made, and yet another dialog
        // is shown.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("", false);
        activity.onRequestPermissionsResult(100, askedAgain.requestedPermissions, new int[]{-1});
        assertSame(askedAgain, shadowOf(activity).getLastRequestedPermission());
        assertNotSame(exit, ShadowDialog.getLatestDialog());
    }

    @Test
    public void screensBehindTheGateCloseWhileItIsUp() {
        setDeviceId(null);
        Robolectric.buildActivity(VerifyActivity.class).setup();
        // A MenuActivity created while the gate is up finishes at once.
        assertTrue(Robolectric.buildActivity(MenuActivity.class).setup().get().isFinishing());
    }

    @Test
    public void webGateAnswersFromAppInfoAndSendsCodes() throws Exception {
        startServer();
        VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        awaitToast("The licence server refuses /appinfo");

        AppInfo info = webGate();
        // onAppInfoLoaded is fed the web-gate answer directly, since the server's own answer was a
        // refusal.
        activity.onAppInfoLoaded(info);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Waits until the activity has added its layout to the content view.
        await(() -> content.getChildCount() > 0);
        // Showing the web gate sends /code right after /appinfo.
        assertEquals("/code", server.received.get(1));
        // The WebView is the first child of the content view's first child.
        WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(info.data.diy_body, shadowOf(webView).getLastLoadDataWithBaseURL().data);

        // The bridge is registered under the empty name. Its methods are what the page's script
        // calls.
        VerifyActivity.ScriptBridge bridge = (VerifyActivity.ScriptBridge) shadowOf(webView).getJavascriptInterface("");
        assertEquals("Title", bridge.GetTitle());
        assertEquals("Notice", bridge.GetNotice());
        // With try_count 1, the bridge reports the trial as available and payment as not.
        assertTrue(bridge.Is_Trial());
        assertFalse(bridge.Is_Pay());

        // Empty codes are stopped before any request, so the count stays at two after the looper
        // runs.
        bridge.Verify("");
        bridge.Query("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.received.size());

        bridge.Verify("card-1");
        awaitToast("The licence server refuses /card_login");
        bridge.Query("card-2");
        awaitToast("The licence server refuses /query");
        bridge.Trial();
        awaitToast("The licence server refuses /trial");
        // Each bridge call sent its own path, in call order.
        assertEquals(List.of("/appinfo", "/code", "/card_login", "/query", "/trial"), server.received);
        assertFalse(VerifyActivity.launched);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachRequestReachesTheServerAndItsRefusalIsShown() throws Exception {
        startServer();
        VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        awaitToast("The licence server refuses /appinfo");
        // appInfo, fallbackShown and rememberCheckBox are set by hand so the submit methods can be
        // called directly.
        VerifyActivity.appInfo = webGate();
        activity.fallbackShown = true;
        activity.rememberCheckBox = new CheckBox(activity);
        // Makes a new EditText holding the given text for each argument.
        Function<String, EditText> field = text -> {
            EditText editText = new EditText(activity);
            editText.setText(text);
            return editText;
        };
        // LinkedHashMap keeps insertion order, so requests go out in the listed order. /query must
        // stay last because it sets try_count to 0 on the shared appInfo.
        Map<String, Runnable> requests = new LinkedHashMap<>();
        requests.put("/card_login", () -> activity.submitCode(field.apply("card"), null));
        // With try_count 1 this call sends /trial. The same call sends /query once try_count is 0.
        requests.put("/trial", () -> activity.submitTrialOrQuery(field.apply("card"), null));
        requests.put("/account_login", () -> activity.submitLogin(field.apply("pass"), field.apply("user"), null));
        requests.put("/register", () -> activity.submitRegister(field.apply("user"), field.apply("pass"), field.apply("pass"), null));
        requests.put("/account_recharge", () -> activity.submitAccount(field.apply("user"), field.apply("card"), null));
        requests.put("/password", () -> activity.submitPassword(field.apply("user"), field.apply("pass"), null));
        requests.put("/reset", () -> activity.submitReset(field.apply("user"), field.apply("card"), null));
        requests.put("/query", () -> {
            VerifyActivity.appInfo.data.try_count = 0;
            activity.submitTrialOrQuery(field.apply("card"), null);
        });
        for (Map.Entry<String, Runnable> request : requests.entrySet()) {
            // Reset so await cannot match a toast left by the previous request.
            ShadowToast.reset();
            request.getValue().run();
            awaitToast("The licence server refuses " + request.getKey());
            // The awaited path must also be the last one the server received.
            assertEquals(request.getKey(), server.received.get(server.received.size() - 1));
        }
        assertFalse(VerifyActivity.launched);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedAnswersShowTheirMessageAndOpenNothing() throws Exception {
        // No server is started and the activity stops at the permission dialog, so only the
        // handlers called here act.
        setDeviceId(null);
        VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        activity.fallbackShown = true;

        ShadowToast.reset();
        // Each handler shows the answer's msg as a toast when the code is 404.
        activity.handleLogin(refused(new LoginInfo()));
        assertEquals("refused", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.handleTrial(refused(new TrialInfo()));
        assertEquals("refused", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.handleQuery(refused(new QueryInfo()));
        assertEquals("refused", ShadowToast.getTextOfLatestToast());

        assertFalse(VerifyActivity.launched);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareCountingUntilTheGateOpens() throws Exception {
        setDeviceId(null);
        VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        AppInfo info = webGate();
        // share_count 1 means one counted share is needed. The tests read the count from prefs
        // under the empty key.
        info.data.share_count = 1;
        info.data.share_msg = "share me";
        VerifyActivity.appInfo = info;
        // A store is provided by hand so checkShareAndEnter has somewhere to count.
        activity.prefs = activity.getSharedPreferences("share", 0);
        activity.prefsEditor = activity.prefs.edit();

        activity.checkShareAndEnter(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button starts a share intent carrying share_msg under the empty extra key.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("share me", shadowOf(activity).getNextStartedActivity().getStringExtra(""));
        // The share is not counted at once.
        assertEquals(0, activity.prefs.getInt("", 0));
        // Only after the main looper has run seven seconds of delayed tasks does the count reach
        // 1.
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, activity.prefs.getInt("", 0));
        assertFalse(VerifyActivity.launched);

        // the count is reached: the gate opens on the launch class, whose name stays hidden
        try {
            // Once the count is reached, an AndroidRuntimeException is expected with launched
            // already true. Returning normally fails the test.
            activity.checkShareAndEnter(null);
        } catch (android.util.AndroidRuntimeException expected) {
            assertTrue(VerifyActivity.launched);
            return;
        }
        throw new AssertionError("the hidden launch class was found");
    }
}
