/*
 * Robolectric tests of the campaign library as wired into the app. They cover token registration
 * and topic subscription, campaign push messages shown as notifications, install-campaign launches
 * and the install report, the once-per-version connect, and the alarm notification. The inherited
 * campaignServer stub records users, counts and installs. clearQueue empties those and the static
 * CampaignQueue before each test, and restoreZone puts back the default time zone that localHour
 * changes.
 */
package com.example.sonpham.devteamuserlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.example.sonpham.devteamuserlibrary.FCM.MyFirebaseInstanceIDService;
import com.example.sonpham.devteamuserlibrary.FCM.MyFirebaseMessagingService;
import com.example.sonpham.devteamuserlibrary.Receiver.AlarmHelper;
import com.example.sonpham.devteamuserlibrary.helper.ParamsHelper;
import com.example.sonpham.devteamuserlibrary.registration.UserRegistrar;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.weltevio.soundcloudv2.AppTest;
import mobi.weltevio.soundcloudv2.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.CampaignServer;

@RunWith(RobolectricTestRunner.class)
public class UserLibraryTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private NotificationManager notifications;

    @Before
    public void clearQueue() {
        // The queue is static and outlives each test, so entries left by an install-launch test
        // would change the sizes checked later.
        CampaignQueue.queue.clear();
        campaignServer.counts.clear();
        campaignServer.installs.clear();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private SharedPreferences prefs() {
        // Uses the same file name as AppPreferences, so the test reads the library's stored flags
        // directly.
        return context.getSharedPreferences("devteam_user_library", Context.MODE_PRIVATE);
    }

    /** Makes the device's local hour the one given. */
    private static void localHour(int hour) {
        // Picks the UTC offset that maps the current UTC hour onto the wanted hour. At 20:00 UTC,
        // hour 12 gives floorMod(4, 24) - 12 = -8, and 20 - 8 = 12. The result always lies in
        // -12..11, which is a valid offset.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    private void message(String... pairs) {
        // Each message goes to a fresh service instance, from the campaigns sender, with the given
        // extras.
        Intent intent = new Intent(context, MyFirebaseMessagingService.class).putExtra("from", "campaigns");
        // pairs must hold an even count of key and value strings. An odd count throws on pairs[i +
        // 1].
        for (int i = 0; i < pairs.length; i += 2) intent.putExtra(pairs[i], pairs[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        await(() -> true);
    }

    @Test
    public void aRefreshedTokenIsRegisteredAfterTheServersDateAndTopicsAreSubscribed() throws Exception {
        // A stub server whose clock runs three hours ahead of the device's clock.
        CampaignServer skewed = new CampaignServer(0, Clock.offset(Clock.systemUTC(), Duration.ofHours(3)));
        // Set before the service starts. UserRegistrar.serverUrl reads this property on every
        // post.
        System.setProperty("campaign.server.url", skewed.url());
        try {
            Robolectric.buildService(MyFirebaseInstanceIDService.class,
                    new Intent().putExtra("token", "token-1")).create().startCommand(0, 1);
            await(() -> skewed.users.size() == 1);
            // The registered user carries the token under the FCMtoken key.
            assertEquals("token-1", skewed.users.get(0).get("FCMtoken"));
            await(() -> "US".equals(prefs().getString("country", null)));
            // Waits for exactly two subscriptions, the package topic first and then the country
            // stored from the server's reply.
            await(() -> ShadowLog.getLogsForTag("FirebaseMessaging").size() == 2);
            assertEquals("Subscribed to topic " + context.getPackageName(), ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);
            assertEquals("Subscribed to topic US", ShadowLog.getLogsForTag("FirebaseMessaging").get(1).msg);
            assertTrue(prefs().getBoolean("first_time_connect", false));
        } finally {
            skewed.stop();
        }
    }

    @Test
    public void aServerThatKeepsRefusingTheSameDateIsNotPostedToAgain() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            posts.incrementAndGet();
            // Every reply is the same refusal with the same date.
            byte[] answer = "{\"error\":1,\"date\":\"2026-12-17 09:00\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        refusing.start();
        System.setProperty("campaign.server.url", "http://127.0.0.1:" + refusing.getAddress().getPort());
        try {
            Robolectric.buildService(MyFirebaseInstanceIDService.class,
                    new Intent().putExtra("token", "token-2")).create().startCommand(0, 1);
            // The post, and its one retry keyed on the server's date.
            await(() -> posts.get() == 2);
            // Waits long enough for a third post, if one were sent, to be counted before the final
            // check.
            Thread.sleep(300);
            await(() -> true);
            assertEquals(2, posts.get());
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void campaignMessagesBecomeNotificationsWithSoundOutsideSilentHours() throws ReflectiveOperationException {
        // The app was opened in an earlier process; the message starts a new one, with no activity.
        launch(MainActivity.class, new Intent(context, MainActivity.class));
        // Clears the registrar's kept context by reflection and drops the cached params, then
        // reruns Application.onCreate. Together these mimic a new process in which only the
        // application has started.
        Field kept = UserRegistrar.class.getDeclaredField("context");
        kept.setAccessible(true);
        kept.set(UserRegistrar.getInstance(), null);
        ParamsHelper.resetParams(context);
        ((Application) context).onCreate();
        // At noon local time the campaign notification carries a sound, as the check below shows.
        localHour(12);
        message("type", "open", "id_campaign", "7", "body", "New music");
        // Campaign id 7 doubles as the notification id.
        Notification open = shadowOf(notifications).getNotification(7);
        assertEquals("New music", shadowOf(open).getContentText().toString());
        assertNotNull(open.sound);
        Intent target = shadowOf(open.contentIntent).getSavedIntent();
        // The notification opens the activity that handleLaunchIntent recorded in the earlier
        // launch.
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("open", target.getStringExtra("type"));
        // Showing an open campaign reports a count for its id to the server.
        await(() -> campaignServer.counts.contains("7"));

        // At 23:00 local time the next notification has no sound.
        localHour(23);
        // packageOfCampaign lists the campaign's apps in order. The first listed app is absent, so
        // this app is the first installed one and shows the offer.
        message("type", "install", "id_campaign", "8", "body", "Try this", "package", "com.other.app",
                "link", "https://play.example/com.other.app", "packageOfCampaign", "com.missing.app," + context.getPackageName());
        Notification install = shadowOf(notifications).getNotification(8);
        assertNull(install.sound);
        // The content intent carries the package to install.
        assertEquals("com.other.app", shadowOf(install.contentIntent).getSavedIntent().getStringExtra("package"));

        // A message of another type, or of none, shows nothing.
        message("type", "promo", "id_campaign", "13", "body", "Other");
        message("id_campaign", "14", "body", "None");
        // Campaign ids 13 and 14 never become notification ids.
        assertNull(shadowOf(notifications).getNotification(13));
        assertNull(shadowOf(notifications).getNotification(14));
    }

    @Test
    public void anInstallOfferIsLeftToTheFirstInstalledAppOfTheCampaign() {
        launch(MainActivity.class, new Intent(context, MainActivity.class));
        // Registers a launcher entry for com.first.app, so the package manager reports it as
        // installed.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.applicationInfo = new ApplicationInfo();
        other.activityInfo.applicationInfo.packageName = "com.first.app";
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, other);
        message("type", "install", "id_campaign", "9", "body", "Try this", "package", "com.other.app",
                "link", "https://play.example/com.other.app", "packageOfCampaign", "com.first.app," + context.getPackageName());
        // com.first.app is listed first and is installed, so this app leaves the offer to it.
        assertNull(shadowOf(notifications).getNotification(9));
        // Nor is an offer shown for an app that is already installed.
        message("type", "install", "id_campaign", "10", "body", "Try this", "package", "com.first.app",
                "link", "https://play.example/com.first.app", "packageOfCampaign", context.getPackageName());
        assertNull(shadowOf(notifications).getNotification(10));
        // Nor when none of the campaign's apps is on the device.
        message("type", "install", "id_campaign", "15", "body", "Try this", "package", "com.other.app",
                "link", "https://play.example/com.other.app", "packageOfCampaign", "com.missing.app");
        // The list names only an absent app and omits this app's own package as well.
        assertNull(shadowOf(notifications).getNotification(15));
    }

    @Test
    public void aLaunchFromAnInstallCampaignOpensItsLinkAndTheInstallIsReported() {
        // Two launches queue two campaigns for the same package, and each launch opens its link.
        for (String campaign : new String[]{"11", "12"}) {
            MainActivity activity = launch(MainActivity.class, new Intent(context, MainActivity.class)
                    .putExtra("type", "install").putExtra("id_campaign", campaign)
                    .putExtra("link", "https://play.example/com.other.app").putExtra("package", "com.other.app"));
            // Each launch starts a view intent for the campaign's link.
            assertEquals("https://play.example/com.other.app", shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertEquals(2, CampaignQueue.queue.size());
        // As the system delivers it to the receiver the manifest names for it.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app"))
                .setClass(context, com.example.sonpham.devteamuserlibrary.Receiver.InstallAppReciver.class));
        // One added-package broadcast reports both queued campaigns and empties the queue, so
        // every campaign for that package is reported.
        await(() -> campaignServer.installs.contains("11") && campaignServer.installs.contains("12"));
        assertTrue(CampaignQueue.queue.isEmpty());
    }

    @Test
    public void theAppConnectsOnceForEachVersion() {
        // Clears the stored flags, so this launch counts as a first connect.
        prefs().edit().clear().commit();
        int before = campaignServer.users.size();
        launch(MainActivity.class, new Intent(context, MainActivity.class));
        // Waits for both the server's new user and the first-connect flag before going on.
        await(() -> campaignServer.users.size() == before + 1 && prefs().getBoolean("first_time_connect", false));
        // handleLaunchIntent stores the launching activity as the one that notifications open.
        assertEquals(MainActivity.class.getName(), prefs().getString("open_class", null));
        launch(MainActivity.class, new Intent(context, MainActivity.class));
        // For the same version both connection checks now pass, so the second launch adds no user.
        assertEquals(before + 1, campaignServer.users.size());
        // A new version connects again.
        prefs().edit().putInt("connected_version", 0).commit();
        // Stored version 0 differs from the running version code, so isUpdateConnected is false
        // and this launch posts again.
        launch(MainActivity.class, new Intent(context, MainActivity.class));
        await(() -> campaignServer.users.size() == before + 2);
    }

    @Test
    public void theAlarmPostsANotificationThatOpensTheTestScreen() {
        // Sends the broadcast straight to the AlarmHelper receiver with the text to show.
        context.sendBroadcast(new Intent(context, AlarmHelper.class).putExtra("body", "Reminder"));
        // The alarm's notification uses id 1.
        await(() -> shadowOf(notifications).getNotification(1) != null);
        Notification alarm = shadowOf(notifications).getNotification(1);
        assertEquals("Reminder", shadowOf(alarm).getContentText().toString());
        Intent target = shadowOf(alarm.contentIntent).getSavedIntent();
        assertEquals(TestNotiActivity.class.getName(), target.getComponent().getClassName());
        // setup runs the create, start and resume steps. The opened screen must not finish itself
        // right away.
        assertFalse(Robolectric.buildActivity(TestNotiActivity.class, target).setup().get().isFinishing());
    }
}
