/*
 * Drives MyFirstActivity under Robolectric through its agreement, refusal tip, permission
 * explanation and permission prompts. Each test checks two outcomes: the "ProtectionAgreement"
 * flag in the "conf" preferences, and whether MainActivity was started while the launcher
 * finishes. Dialogs are read as Robolectric's latest alert. click checks a button's label before
 * pressing it and runs the main looper, so the next dialog is in place. Permission answers are fed
 * back through the activity's result path, not a system prompt.
 */
package com.jw.sdk.kuangbao_all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.TextView;

import com.juhe.mobile.sqhj.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

/** The launcher's consent flow, from MyFirstActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * The two groups are requested in this order, storage first.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    /**
     * setup runs create, start and resume, so the agreement dialog is already showing on return.
     */
    private MyFirstActivity launch() {
        return Robolectric.buildActivity(MyFirstActivity.class).setup().get();
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /**
     * Asserting the label first makes a swapped positive/negative button fail here, instead of
     * silently taking the other branch.
     */
    private static AlertDialog click(AlertDialog dialog, int which, String text) {
        Button button = dialog.getButton(which);
        assertEquals(text, button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return latest();
    }

    /**
     * null means the flag was never written, as after a refusal.
     */
    private static String flag() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("conf", Activity.MODE_PRIVATE).getString("ProtectionAgreement", null);
    }

    /** Reads the activities started so far (permission prompts among them) for MainActivity. */
    private static boolean gameStarted(MyFirstActivity activity) {
        // Advancing the main looper 100 ms lets delayed starts run. The loop then drains the
        // started-activity queue, so a later call sees only activities started since.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Answers the open permission prompt the way the system does, through the activity's result. */
    private static void answer(MyFirstActivity activity, String[] names, int[] results) {
        // Uses the same intent the permission request sends, so receiveResult matches the pending
        // request and the activity gets names and results as if from the system.
        Intent prompt = activity.getPackageManager().buildRequestPermissionsIntent(names);
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, data);
    }

    private static void assertGameStarted(MyFirstActivity activity) {
        assertTrue(gameStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchAgreeAsksStorageThenPhoneThenOpensGame() {
        MyFirstActivity activity = launch();
        AlertDialog agreement = latest();
        assertEquals("用户协议与隐私政策", title(agreement));

        // Agreeing is the negative button, and the flag is already "1" before any permission is
        // asked.
        AlertDialog explain = click(agreement, DialogInterface.BUTTON_NEGATIVE, "同意");
        assertEquals("1", flag());
        assertEquals("权限说明", title(explain));
        click(explain, DialogInterface.BUTTON_NEGATIVE, "我已了解");

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(321, request.requestCode);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        // -1 is PERMISSION_DENIED. Denying both storage permissions still moves on to the phone
        // request, and the game is not started yet.
        answer(activity, STORAGE, new int[]{-1, -1});
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(PHONE), Arrays.asList(request.requestedPermissions));
        assertFalse(gameStarted(activity));

        // 0 is PERMISSION_GRANTED. Once phone is answered the game opens, even though storage was
        // denied.
        answer(activity, PHONE, new int[]{0});
        assertGameStarted(activity);
    }

    @Test
    public void allGrantedOpensGameWithoutPrompt() {
        // With all three granted in advance, no request is made at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE[0], STORAGE[1], PHONE[0]);
        MyFirstActivity activity = launch();
        AlertDialog explain = click(latest(), DialogInterface.BUTTON_NEGATIVE, "同意");
        click(explain, DialogInterface.BUTTON_NEGATIVE, "我已了解");
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertGameStarted(activity);
    }

    @Test
    public void refusingThinkAgainThenRevokingEndsWithoutGame() {
        MyFirstActivity activity = launch();
        // Refusing is the positive button, and "我再想想" reopens the agreement. Only a second refusal
        // followed by "取消授权" finishes the launcher, with no flag stored and no game.
        AlertDialog tip = click(latest(), DialogInterface.BUTTON_POSITIVE, "不同意");
        assertEquals("温馨提示", title(tip));
        AlertDialog again = click(tip, DialogInterface.BUTTON_NEGATIVE, "我再想想");
        assertEquals("用户协议与隐私政策", title(again));

        tip = click(again, DialogInterface.BUTTON_POSITIVE, "不同意");
        click(tip, DialogInterface.BUTTON_POSITIVE, "取消授权");
        assertTrue(activity.isFinishing());
        assertFalse(gameStarted(activity));
        assertNull(flag());
    }

    @Test
    public void eachLinkOpensItsTextUnderItsTitle() {
        launch();
        AlertDialog agreement = latest();
        assertLinks((TextView) shadowOf(agreement).getView());
        AlertDialog tip = click(agreement, DialogInterface.BUTTON_POSITIVE, "不同意");
        assertLinks((TextView) shadowOf(tip).getView());
    }

    private static void assertLinks(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Sorting by start position pairs each link with titles and words in text order.
        Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
        String[] titles = {"用户协议", "隐私政策", "儿童隐私保护指引"};
        // The first link's text differs from its dialog title: "《用户服务协议》" opens "用户协议".
        String[] words = {"用户服务协议", "隐私政策", "儿童隐私保护指引"};
        assertEquals(3, links.length);
        for (int i = 0; i < 3; i++) {
            String linked = spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString();
            assertEquals("《" + words[i] + "》", linked);
            links[i].onClick(text);
            AlertDialog shown = latest();
            assertEquals(titles[i], title(shown));
            // Each opened dialog's fx_tv_user body must mention the linked word.
            TextView body = shadowOf(shown).getView().findViewById(R.id.fx_tv_user);
            assertTrue(body.getText().toString().contains(words[i]));
        }
    }

    @Test
    public void laterLaunchWithFlagGoesStraightToGame() {
        // commit writes synchronously, so the launcher sees the flag at once and must skip every
        // dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("conf", Activity.MODE_PRIVATE).edit().putString("ProtectionAgreement", "1").commit();
        MyFirstActivity activity = launch();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertGameStarted(activity);
    }
}
