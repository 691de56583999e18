/*
 * Exercises the app's React Native modules through a ReactHost built for each test instance. It
 * covers constants and device id, the event name, the captcha dialog, toasts, image cropping,
 * opening pages, themes, host config, sharing, store appraisal, fingerprinting, chat identities
 * and deep links. Each call either settles a ReactHost.Result or starts an activity or emits an
 * event, which the test then reads.
 */
package com.ixvario.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Paint;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fingerprintjs.android.fingerprint.Configuration;
import com.fingerprintjs.android.fingerprint.Fingerprinter;
import com.fingerprintjs.android.fingerprint.FingerprinterFactory;
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel;
import com.ixvario.FullTradingActivity;
import com.ixvario.R;
import com.ixvario.charting.TickerChartRenderer;
import com.ixvario.charting.charts.CombinedChart;
import com.ixvario.util.Constants;
import com.ixvario.util.PreferenceUtils;
import com.ixvario.util.TestConfigManager;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import rx_activity_result2.HolderActivity;
import skin.support.content.res.SkinCompatResources;
import zendesk.chat.Chat;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;

@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest {

    private final ReactHost host = new ReactHost();
    private final RNNativeUtilsModule utils = host.module("NativeUtils");

    /**
     * Keys sit at even indices and must be Strings; each value follows its key.
     */
    private static WritableNativeMap map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return WritableNativeMap.of(map);
    }

    /**
     * Runs tasks already queued on the main looper without advancing time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void constantsReportDeviceLocaleAndApp() {
        // Sets a known ANDROID_ID and mcc. The finally block restores a fresh TestConfig so later
        // tests do not see mcc 460.
        Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        TestConfigManager.testConfig.mcc = "460";
        try {
            Map<String, Object> constants = host.<RNConstantsModule>module("ConstantsModule").getConstants();
            assertEquals("a1b2c3", constants.get("deviceId"));
            assertEquals("en-US", constants.get("locale"));
            assertEquals("US", constants.get("region"));
            assertEquals("460", constants.get("mcc"));
            assertEquals("com.ixvario", constants.get("pkg"));
            // No WeChat is installed under Robolectric, so its flag is false.
            assertEquals(false, ((WritableMap) constants.get("installedApp")).toHashMap().get("WeChat"));
            assertEquals(true, constants.get("isSupportChangeTheme"));

            // A saved locale preference overrides the device locale on the next getConstants.
            PreferenceUtils.putString("key_setting_local", "zh-TW");
            assertEquals("zh-TW", host.<RNConstantsModule>module("ConstantsModule").getConstants().get("locale"));
        } finally {
            TestConfigManager.testConfig = new TestConfigManager.TestConfig();
        }
    }

    @Test
    public void deviceIdFallsBackToOneSavedUuidWhenAndroidIdCannotBeRead() {
        // A content resolver that throws forces the fallback path for the device id.
        ReactApplicationContext noResolver = new ReactApplicationContext(host.activity) {
            @Override
            public ContentResolver getContentResolver() {
                throw new SecurityException("no access");
            }
        };
        RNConstantsModule module = new RNConstantsModule(noResolver);
        Object first = module.getConstants().get("deviceId");
        // 36 characters is the textual form of a UUID.
        assertEquals(36, first.toString().length());
        // The id is saved to preferences, and a second read returns the same value.
        assertEquals(first, PreferenceUtils.getString("device_fake_device_id"));
        assertEquals(first, module.getConstants().get("deviceId"));
    }

    @Test
    public void eventNotifyExportsItsEventName() {
        assertEquals("moduleNotifyEvent", host.<RNModuleEventNotify>module("ModuleEventNotify").getConstants().get("moduleNotifyEvent"));
    }

    @Test
    public void geeTestAuthResolvesTheKeysOfTheCaptchaResult() {
        ReactHost.Result result = new ReactHost.Result();
        utils.getGeeTestAuth(map("gt", "captcha-1", "lang", "en", "theme", "dark", "risk_type", "slide"), result);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("7391");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        WritableMap value = (WritableMap) result.value;
        assertEquals("captcha-1", value.getString("captcha_id"));
        assertEquals("7391", value.getString("captcha_output"));
        assertEquals("2", value.getString("displayMode"));
        assertEquals("slide", value.getString("riskType"));
    }

    @Test
    public void geeTestAuthRejectsWithoutTheCaptchaActivityAKeyOrTheUser() {
        ReactHost.Result noGt = new ReactHost.Result();
        // A map without "gt" rejects with a fixed message.
        utils.getGeeTestAuth(map("lang", "en"), noGt);
        idle();
        assertEquals("GeeTestAuth error", noGt.message);

        ReactHost.Result cancelled = new ReactHost.Result();
        utils.getGeeTestAuth(map("gt", "captcha-1", "lang", "en", "theme", "light", "risk_type", "slide"), cancelled);
        idle();
        // Cancelling the dialog rejects with code "-10".
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals("-10", cancelled.code);

        // With a plain FragmentActivity as the current activity, the call rejects synchronously
        // with a message.
        host.context.onHostResume(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        ReactHost.Result otherActivity = new ReactHost.Result();
        utils.getGeeTestAuth(map("gt", "captcha-1"), otherActivity);
        assertEquals("current activity have no gtCaptcha4Client", otherActivity.message);

        ReactHost.Result noActivity = new ReactHost.Result();
        // A new context that was never resumed has no current activity, so the call rejects with
        // code "-1".
        new RNNativeUtilsModule(new ReactApplicationContext(host.activity)).getGeeTestAuth(map("gt", "captcha-1"), noActivity);
        assertEquals("-1", noActivity.code);
    }

    @Test
    public void showToastShowsTheText() {
        utils.showToast("Order placed");
        idle();
        assertEquals("Order placed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropImageResolvesTheCroppedFileOrACancel() throws Exception {
        ReactHost.Result cropped = new ReactHost.Result();
        utils.cropImage(map("uri", "file:///sdcard/avatar.jpg", "maxWidth", 300, "maxHeight", 300, "quality", 0.8), cropped);
        // The module starts a HolderActivity from the host activity, and that holder then starts
        // the crop screen with an output URI.
        HolderActivity holder = Robolectric.buildActivity(HolderActivity.class, shadowOf(host.activity).getNextStartedActivity()).setup().get();
        Intent cropIntent = shadowOf(holder).getNextStartedActivity();
        Uri output = cropIntent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(new byte[1234]); // what the crop screen writes
        }
        // Returning RESULT_OK with the output URI resolves uri, type and a fileSize equal to the
        // 1234 bytes written.
        shadowOf(holder).receiveResult(cropIntent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        idle();
        WritableMap value = (WritableMap) cropped.value;
        assertEquals(output.toString(), value.getString("uri"));
        assertEquals("image/jpeg", value.getString("type"));
        assertEquals(1234, value.getInt("fileSize"));

        ReactHost.Result cancelled = new ReactHost.Result();
        utils.cropImage(map("uri", "file:///sdcard/avatar.jpg", "maxWidth", 300, "maxHeight", 300), cancelled);
        holder = Robolectric.buildActivity(HolderActivity.class, shadowOf(host.activity).getNextStartedActivity()).setup().get();
        // A cancelled result with no data resolves a map with didCancel set to true, not a
        // rejection.
        shadowOf(holder).receiveResult(shadowOf(holder).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(true, ((WritableMap) cancelled.value).toHashMap().get("didCancel"));
    }

    @Test
    public void openPageStartsTheFullChartWithTheMapOnlyForItsName() {
        // Other page names start nothing.
        utils.openPage("OrderPage", map("base", "BTC"));
        assertNull(shadowOf(host.activity).getNextStartedActivity());

        utils.openPage("FullTradingViewPage", map("param", map("base", "BTC", "quote", "USDT")));
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(FullTradingActivity.class.getName(), intent.getComponent().getClassName());
        // The nested "param" map arrives as a bundle extra of the same name.
        assertEquals("BTC", intent.getBundleExtra("param").getString("base"));
    }

    @Test
    public void setThemeSwitchesTheSkinColoursAndTheChartPriceText() throws Exception {
        utils.setTheme("night");
        // Night mode switches the skin's label colour to its night variant and the chart's min/max
        // text to the light price colour. Light mode reverses both.
        assertEquals(color(R.color.chart_label_night), SkinCompatResources.getColor(host.activity, R.color.chart_label));
        assertEquals(color(R.color.chart_price_text_light), minMaxTextColor());

        utils.setTheme("light");
        assertEquals(color(R.color.chart_label), SkinCompatResources.getColor(host.activity, R.color.chart_label));
        assertEquals(color(R.color.chart_price_text_dark), minMaxTextColor());
    }

    private int color(int resId) {
        return host.activity.getColor(resId);
    }

    private int minMaxTextColor() throws Exception {
        // A new chart and renderer are built for each read, so the colour is whatever the renderer
        // picks up when created.
        CombinedChart chart = new CombinedChart(host.activity, null);
        TickerChartRenderer renderer = new TickerChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler());
        Field paint = TickerChartRenderer.class.getDeclaredField("mMinMaxValuePaint");
        paint.setAccessible(true);
        return ((Paint) paint.get(renderer)).getColor();
    }

    @Test
    public void localeAndHostConfigChooseTheKlineHost() {
        utils.setHostConfig("{\"klineHost\":{\"en\":\"http://127.0.0.1:9/en/:8080\",\"zh-CN\":\"http://127.0.0.1:9/cn/:8080\"}}");
        assertEquals("http://127.0.0.1:9/en/", Constants.klineHost);
        // setLocale saves the locale preference and re-picks the host from the stored config.
        utils.setLocale("zh-CN");
        assertEquals("zh-CN", PreferenceUtils.getString("key_setting_local"));
        assertEquals("http://127.0.0.1:9/cn/", Constants.klineHost);
    }

    @Test
    public void shareImageSendsTheImageToThePlatformsApp() throws Exception {
        File image = new File(host.activity.getCacheDir(), "share.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        ReactHost.Result result = new ReactHost.Result();
        utils.shareImage(Uri.fromFile(image).toString(), "Line", "Look at this", result);
        // Sharing resolves "ok" synchronously.
        assertEquals("ok", result.value);
        Intent line = shadowOf(host.activity).getNextStartedActivity();
        String copy = line.getData().toString().substring("line://msg/image/".length());
        assertTrue(line.getData().toString().startsWith("line://msg/image/"));
        assertEquals(3, new File(copy).length());
        assertEquals("Look at this", line.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appraiseActionRejectsWhereNoStoreAnswers() {
        ReactHost.Result result = new ReactHost.Result();
        utils.onAppraiseAction(result);
        // Up to 50 rounds of idling. With no store app present, the call rejects with code "-2".
        for (int i = 0; i < 50 && result.settled == 0; i++) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals("-2", result.code);
    }

    @Test
    public void fingerPrintResolvesTheIdsItWasHandedAndTheHardwareFlattened() {
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        // Registers a front-facing camera with id "1", which the result reports as "front".
        shadowOf(host.activity.getApplicationContext().getSystemService(CameraManager.class)).addCamera("1", front);
        String[] ids = new String[2];
        // Reference ids come straight from the library with the same Configuration(3). The
        // callbacks return null to satisfy their function type.
        Fingerprinter fingerprinter = FingerprinterFactory.getInstance(host.activity, new Configuration(3));
        fingerprinter.getDeviceId(r -> {
            ids[0] = r.getDeviceId();
            return null;
        });
        fingerprinter.getFingerprint(StabilityLevel.STABLE, r -> {
            ids[1] = r.getFingerprint();
            return null;
        });

        ReactHost.Result result = new ReactHost.Result();
        utils.getFingerPrint(result);
        // The result is read immediately, without waiting.
        Map<String, Object> value = ((WritableMap) result.value).toHashMap();
        assertEquals(ids[0], value.get("fp_did"));
        assertEquals(ids[1], value.get("fp_dfp"));
        assertEquals("front", value.get("1"));
    }

    @Test
    public void startChatingUsesTheJwtOrAnAnonymousIdentityAndOpensTheChat() {
        RNZendeskModule zendesk = host.module("RNZendeskModule");
        // A non-empty JWT sets an IxvarioJwtAuthenticator as the chat identity, then starts the
        // chat with name and email extras.
        zendesk.startChating("Ann", "ann@example.invalid", "123", "jwt-token");
        assertTrue(Chat.INSTANCE.getIdentity() instanceof IxvarioJwtAuthenticator);
        Intent chat = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("Ann", chat.getStringExtra("name"));
        assertEquals("ann@example.invalid", chat.getStringExtra("email"));

        // An empty JWT falls back to an anonymous identity carrying the name and email.
        zendesk.startChating("Bob", "bob@example.invalid", "", "");
        AnonymousIdentity identity = (AnonymousIdentity) Zendesk.INSTANCE.getIdentity();
        assertEquals("Bob", identity.getNameIdentifier());
        assertEquals("bob@example.invalid", identity.getEmailIdentifier());
    }

    @Test
    public void initialLinkWaitsForResumeSkipsHistoryAndNewLinksAreEmitted() {
        // A separate context that has not been resumed, so getInitialLink must wait.
        ReactApplicationContext context = new ReactApplicationContext(host.activity);
        RNIxvarioLinkModule link = new RNIxvarioLinkModule(context);
        host.activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ixvario://trade/BTC_USDT")));
        ReactHost.Result initial = new ReactHost.Result();
        link.getInitialLink(initial);
        assertEquals(0, initial.settled);
        // The pending promise resolves with the intent's URI once the host resumes.
        context.onHostResume(host.activity);
        assertEquals("ixvario://trade/BTC_USDT", initial.value);

        context.onHostDestroy();
        context.onHostResume(host.activity);
        // An intent launched from history resolves null at once.
        host.activity.getIntent().addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        ReactHost.Result fromHistory = new ReactHost.Result();
        link.getInitialLink(fromHistory);
        assertEquals(1, fromHistory.settled);
        assertNull(fromHistory.value);

        // Only the VIEW intent with a URI is emitted; the empty intent adds no event.
        host.context.onNewIntent(host.activity, new Intent(Intent.ACTION_VIEW, Uri.parse("ixvario://trade/ETH_USDT")));
        host.context.onNewIntent(host.activity, new Intent());
        assertEquals(1, host.events.size());
        assertEquals("ixvario_link_received", host.events.get(0)[0]);
        assertEquals("ixvario://trade/ETH_USDT", host.events.get(0)[1]);
    }
}
