/*
 * Drives the app's React Native native side the way JS would, under Robolectric with native
 * graphics and a screen 640dp wide by 360dp high. It starts local kline and S3 servers fed from a
 * temp folder, launches MainActivity with a trade deep link, and wraps it in a
 * ReactApplicationContext. It then fills two ordered maps with every native module and view
 * manager that the host's packages create. Module methods are called with Result promises that
 * print how each settles, and idle() pumps the main looper so posted work and dialogs run. The
 * captcha, crop and share activities are driven by hand, and chart, slider and text views are
 * rendered to PNG files under target.
 */
package com.ixvario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.ixvario.react.LogModule;
import com.ixvario.react.RNIxvarioLinkModule;
import com.ixvario.react.RNNativeUtilsModule;
import com.ixvario.react.RNZendeskModule;
import com.ixvario.stub.KlineServer;
import com.ixvario.stub.S3Server;
import com.ixvario.util.Constants;
import com.ixvario.util.PreferenceUtils;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx_activity_result2.HolderActivity;

/**
 * React Native's part, and no more: it takes the packages from MainApplication's ReactNativeHost,
 * makes the ReactApplicationContext around the running MainActivity, creates every module and
 * view manager, calls the JS-facing methods and prop setters as JS would, and prints what comes
 * back. The kline and S3 stand-ins run on 127.0.0.1 with data written here.
 * Run: mvn -q test -Dtest=ReactNativeExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp")
public class ReactNativeExample {
    /**
     * Both maps are keyed by getName() in the order the packages create them. A later entry with
     * the same name replaces the value but keeps the first one's position.
     */
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();

    @Test
    public void run() throws Exception {
        File data = Files.createTempDirectory("example").toFile();
        // The port actually used is read back with getPort() for the host config and the log
        // endpoint below, rather than assumed.
        KlineServer kline = new KlineServer(0, writeTicks(new File(data, "ticks.csv")));
        S3Server s3 = new S3Server(0, new File(data, "s3"));

        // A device has an ANDROID_ID; Robolectric's has none until one is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e9a7c01d4b3e8");
        // MainActivity starts with an ACTION_VIEW intent for the BTC_USDT trade link.
        // getInitialLink is asked once before host resume and again after, and onNewIntent later
        // hands over an ETH_USDT link.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ixvario://trade/BTC_USDT"))).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        // Every JS event a module emits through this context is printed with a two-space indent,
        // under the call that caused it.
        context.addJSEventListener((name, value) -> System.out.println("  event " + name + ": " + value));
        // Only the packages that MainApplication's ReactNativeHost returns are read. Each package
        // is asked for its modules first, then its view managers.
        for (ReactPackage reactPackage : ((ReactApplication) activity.getApplication()).getReactNativeHost().getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                viewManagers.put(manager.getName(), manager);
            }
        }
        System.out.println("modules " + modules.keySet() + ", view managers " + viewManagers.keySet());
        RNIxvarioLinkModule link = (RNIxvarioLinkModule) modules.get("RNIxvarioLink");
        // This call comes before onHostResume, so the module sees a context with no resumed
        // activity. The same call is made again after resume further down.
        link.getInitialLink(promise("RNIxvarioLink.getInitialLink (before resume)"));
        // After onHostResume the activity is the context's current activity, which the module
        // calls below that need an activity rely on.
        context.onHostResume(activity);

        RNNativeUtilsModule utils = (RNNativeUtilsModule) modules.get("NativeUtils");
        // Only the "en" kline host is given, and it points at the local kline server. The print
        // then shows what setHostConfig stored in Constants.klineHost.
        utils.setHostConfig("{\"klineHost\":{\"en\":\"http://127.0.0.1:" + kline.getPort() + "/kline\"}}");
        System.out.println("NativeUtils.setHostConfig -> Constants.klineHost = " + Constants.klineHost);
        // getConstants returns the map that JS receives as each module's constants; both modules
        // are cast to ReactContextBaseJavaModule to reach it.
        for (String name : new String[]{"ConstantsModule", "ModuleEventNotify"}) {
            System.out.println(name + ".getConstants -> " + ((ReactContextBaseJavaModule) modules.get(name)).getConstants());
        }

        // The captcha call shows an AlertDialog, and the first idle() lets it appear. Its first
        // child, an EditText, is then filled with a code and the positive button clicked, and a
        // second idle() runs whatever the click posts.
        utils.getGeeTestAuth(map("gt", "captcha-7", "lang", "en", "theme", "dark", "risk_type", "slide"), promise("NativeUtils.getGeeTestAuth"));
        idle();
        // getLatestDialog returns the most recent dialog Robolectric saw shown, and the cast
        // treats it as the captcha dialog.
        AlertDialog captcha = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) shadowOf(captcha).getView()).getChildAt(0)).setText("4821");
        captcha.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        utils.showToast("Order placed");
        idle();
        System.out.println("NativeUtils.showToast -> toast \"" + ShadowToast.getTextOfLatestToast() + "\"");

        // cropImage starts HolderActivity from MainActivity. That activity is built from the
        // captured intent, and its own next started activity is the crop screen. The crop result
        // is delivered to the holder by hand because the crop screen itself never runs.
        utils.cropImage(map("uri", "file:///sdcard/avatar.jpg", "maxWidth", 256, "maxHeight", 256, "quality", 0.9), promise("NativeUtils.cropImage"));
        HolderActivity holder = Robolectric.buildActivity(HolderActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent cropScreen = shadowOf(holder).getNextStartedActivity();
        Uri output = cropScreen.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The file is written at the path of the output URI the crop intent carries. receiveResult
        // then hands the holder RESULT_OK with that same URI.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(new byte[2048]); // the crop screen's answer: its cropped file
        }
        shadowOf(holder).receiveResult(cropScreen, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        idle();

        // Each theme switch is followed by resolving chart_label through SkinCompatResources. The
        // two prints show the colour, in hex ARGB, that the active skin gives for night and for
        // light.
        utils.setTheme("night");
        System.out.println("NativeUtils.setTheme(night) -> chart_label " + Integer.toHexString(skin.support.content.res.SkinCompatResources.getColor(activity, R.color.chart_label)));
        utils.setTheme("light");
        System.out.println("NativeUtils.setTheme(light) -> chart_label " + Integer.toHexString(skin.support.content.res.SkinCompatResources.getColor(activity, R.color.chart_label)));
        utils.setLocale("en");
        // After the locale change this reads back the key_setting_local preference and
        // Constants.klineHost, for comparison with the value setHostConfig stored above.
        System.out.println("NativeUtils.setLocale(en) -> saved " + PreferenceUtils.getString("key_setting_local") + ", klineHost " + Constants.klineHost);

        File image = new File(activity.getCacheDir(), "share.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        utils.shareImage(Uri.fromFile(image).toString(), "Line", "My trade", promise("NativeUtils.shareImage"));
        System.out.println("  started " + shadowOf(activity).getNextStartedActivity());
        utils.onAppraiseAction(promise("NativeUtils.onAppraiseAction"));
        // Twenty idle() rounds of 50 ms give onAppraiseAction's posted work one second of
        // main-looper time.
        for (int i = 0; i < 20; i++) {
            idle();
        }
        utils.getFingerPrint(promise("NativeUtils.getFingerPrint"));

        ((RNZendeskModule) modules.get("RNZendeskModule")).startChating("Ann", "ann@example.invalid", "555-0100", "jwt-token");
        // Prints the extras of the activity that startChating started, which show what that
        // activity receives from the module.
        System.out.println("RNZendeskModule.startChating -> started " + shadowOf(activity).getNextStartedActivity().getExtras());

        // The link is asked for again, now with the host resumed. onNewIntent then passes the
        // context a second deep link, for ETH_USDT, as happens when the running activity gets a
        // new view intent.
        link.getInitialLink(promise("RNIxvarioLink.getInitialLink (again)"));
        context.onNewIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("ixvario://trade/ETH_USDT")));

        LogModule log = (LogModule) modules.get("LogModule");
        // The six levels are called by reflection on LogModule methods named d, e, f, i, v and w,
        // each taking a tag, a message and a promise. If any of them is absent, getMethod throws
        // NoSuchMethodException.
        for (String level : new String[]{"d", "e", "f", "i", "v", "w"}) {
            LogModule.class.getMethod(level, String.class, String.class, Promise.class)
                    .invoke(log, "Example", "a " + level + " line", promise("LogModule." + level));
        }
        // The log_upload_endpoint preference is pointed at the local S3 server's port.
        PreferenceUtils.putString("log_upload_endpoint", "http://127.0.0.1:" + s3.getPort());
        Result upload = promise("LogModule.upload");
        log.upload(upload);
        // The loop pumps the looper and sleeps at most 200 times, which is 10 s of looper time and
        // 5 s of real time. It stops as soon as the volatile settled flag is set, since the upload
        // may settle from another thread.
        for (int i = 0; i < 200 && !upload.settled; i++) {
            idle();
            Thread.sleep(25);
        }
        // Lists the files in the ixvario-android-log bucket folder and in the xlog log folder
        // after the upload.
        System.out.println("  bucket holds " + Arrays.toString(new File(data, "s3/ixvario-android-log").list())
                + ", log folder holds " + Arrays.toString(com.ixvario.xlog.Util.getLogDir(activity).list()));

        // The themed context pairs the same ReactApplicationContext with the activity, and the
        // view managers create their views from it.
        ThemedReactContext themed = new ThemedReactContext(context, activity);
        // createView applies each prop on its own, in argument order. The list props here are
        // JavaArray values, while openPage below is given plain lists inside its map.
        View tradingView = createView("TradingView", themed,
                "chartProps", map("colorIncrease", "#26A69A", "colorDecrease", "#EF5350"),
                "indicatorSetting", map("main", 1, "sub1", 5, "sub2", 6, "maParams", new JavaArray(Arrays.asList(5, 10, 20)),
                        "emaParams", new JavaArray(Arrays.asList(5, 10, 20)), "bollParams", new JavaArray(Arrays.asList(21, 2))),
                "precision", map("precision", 2, "amount", 4),
                "param", tradingParam(),
                "placedOrderLines", new JavaArray(Arrays.asList(map("label", "Buy", "price", 95.0, "color", 0xFF26A69A))));
        // Setting the view as content gives it a real size, so saveImage skips its own measure
        // step for it. The forty rounds of idle() plus a 25 ms sleep allow 2 s of looper time and
        // 1 s of real time for background work to finish and post back.
        activity.setContentView(tradingView);
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(25);
        }
        // A single prop, price 101.0, is pushed through the manager as a later update, the way JS
        // sends one changed prop.
        viewManagers.get("TradingView").updateProperties(tradingView, map("price", 101.0));
        saveImage(tradingView, "example-trading-view.png", 0);

        utils.openPage("FullTradingViewPage", map("param", tradingParam(), "precision", map("precision", 2, "amount", 4),
                "indicatorSetting", map("main", 2, "sub1", 5, "sub2", 9, "maParams", Arrays.asList(5, 10, 20),
                        "emaParams", Arrays.asList(9, 21, 55), "bollParams", Arrays.asList(20, 2))));
        // openPage only starts FullTradingActivity. It is built here from the captured intent so
        // that its onCreate reads the map from the extras and applies each prop.
        FullTradingActivity full = Robolectric.buildActivity(FullTradingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(25);
        }
        saveImage(full.getWindow().getDecorView(), "example-full-trading.png", 0);

        View slider = createView("TradeSlider", themed, "min", 0, "max", 1, "labelType", "percentage",
                "mainColor", "#1E88E5", "bgColor", "#ECECEC", "thumbBgColor", "#FFFFFF", "progress", 0.4);
        // The slider and the text view are never attached. saveImage therefore lays them out
        // itself, at 600 and 240 px wide.
        saveImage(slider, "example-trade-slider.png", 600);
        View text = createView("AutoTextView", themed, "fontSize", 24, "sizeToFit", true, "numberOfLines", 1,
                "color", "#263238", "textAlign", "center", "textAlignVertical", "center", "fontWeight", "bold",
                "text", "123,456,789.12345678 USDT");
        saveImage(text, "example-auto-text.png", 240);
        View viewEx = createView("RNViewEx", themed, "outlineSpotShadowColor", "#FF0000", "outlineAmbientShadowColor", "#00FF00");
        // Reads the two shadow colours back through the view's outline getters and prints them as
        // hex ARGB.
        System.out.println("RNViewEx -> spot shadow " + Integer.toHexString(viewEx.getOutlineSpotShadowColor())
                + ", ambient " + Integer.toHexString(viewEx.getOutlineAmbientShadowColor()));

        // Both servers are stopped only after every view has drawn.
        kline.stop();
        s3.stop();
    }

    private static File writeTicks(File csv) throws Exception {
        // The current time in seconds is floored to the whole minute, then moved back one minute.
        // For example, 1000 s becomes 960 and then 900.
        long now = System.currentTimeMillis() / 1000 / 60 * 60 - 60;
        try (FileWriter writer = new FileWriter(csv)) {
            writer.write("time,base,quote,market,price,volume\n");
            // Covers 601 minutes, from i = 600 down to 0, oldest first, with two ticks per minute.
            // The first tick is on the minute with volume 1 + i % 7, which runs from 1 to 7. The
            // second comes 40 s later at price plus 2·cos(i), with volume 1.
            for (int i = 600; i >= 0; i--) {
                // The two sines together move the price at most 11 from 100, so it stays between
                // 89 and 111. The second tick's cosine offset widens that range to between 87 and
                // 113.
                double price = 100 + 8 * Math.sin(i / 9.0) + 3 * Math.sin(i / 2.0);
                writer.write((now - i * 60L) + ",BTC,USDT,binance," + price + "," + (1 + i % 7) + "\n");
                writer.write((now - i * 60L + 40) + ",BTC,USDT,binance," + (price + 2 * Math.cos(i)) + ",1\n");
            }
        }
        return csv;
    }

    private static WritableNativeMap tradingParam() {
        // A new map is built on each call, so the TradingView prop and openPage each receive their
        // own map.
        return map("base", "BTC", "baseDisplay", "BTC", "quote", "USDT", "exchange", "binance",
                "interval", "1m", "chartStyle", 1, "combineType", 1, "range", "1d");
    }

    @SuppressWarnings("unchecked")
    private View createView(String name, ThemedReactContext context, Object... props) {
        ViewManager manager = viewManagers.get(name);
        View view = manager.createView(context);
        // Each key/value pair is sent to updateProperties as a one-entry map and printed. An odd
        // number of arguments fails on props[i + 1] with ArrayIndexOutOfBoundsException.
        for (int i = 0; i < props.length; i += 2) {
            manager.updateProperties(view, map(props[i], props[i + 1]));
            System.out.println(name + "." + props[i] + " = " + props[i + 1]);
        }
        return view;
    }

    /** A view that isn't on screen is laid out at the given width first. */
    private static void saveImage(View view, String name, int width) throws Exception {
        // A view with no width is measured at exactly the given width with its height unspecified.
        // It is laid out at least 48 px high, because createBitmap rejects a height of zero.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), Math.max(view.getMeasuredHeight(), 48));
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap starts transparent, so it is filled with opaque white first and
        // the PNG shows the view on white.
        bitmap.eraseColor(0xFFFFFFFF);
        view.draw(new Canvas(bitmap));
        // The target folder is relative to the working directory, and mkdirs does nothing when the
        // folder already exists.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  wrote target/" + name);
    }

    private static WritableNativeMap map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Keys are cast to String and each value follows its key. A repeated key keeps its last
        // value, and the HashMap does not keep argument order.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return WritableNativeMap.of(map);
    }

    private static void idle() {
        // Advances Robolectric's main-looper clock by 50 ms and runs every task that is due within
        // that window, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static Result promise(String call) {
        return new Result(call);
    }

    /** Prints how JS would see the promise settle. */
    private static class Result implements Promise {
        private final String mCall;
        /**
         * The flag is volatile because the upload loop polls it from the test thread while a
         * settle may come from another thread. Every resolve or reject call sets it, and each call
         * prints.
         */
        volatile boolean settled;

        Result(String call) {
            mCall = call;
        }

        @Override
        public void resolve(Object value) {
            settled = true;
            System.out.println(mCall + " -> resolved " + value);
        }

        @Override
        public void reject(String code, String message) {
            settled = true;
            System.out.println(mCall + " -> rejected " + code + " " + message);
        }

        @Override
        public void reject(Throwable throwable) {
            settled = true;
            System.out.println(mCall + " -> rejected " + throwable);
        }
    }
}
