/*
 * Runs TradingViewWrapper under Robolectric with native graphics against a local KlineServer,
 * which reads a CSV that startServer writes. It checks what reaches the CombinedChart: candle and
 * indicator counts, line mode, ratio pairs, tap highlighting, loading older candles while
 * dragging, the empty state, live prices, order lines and rendered colours. Most tests go through
 * open. open writes ticks, points the kline host at the server through PreferenceUtils and
 * Constants.initHost, builds the wrapper in a FragmentActivity and waits until chart data appears.
 * tearDown destroys whatever was created.
 */
package com.ixvario.market.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.ixvario.FullTradingActivity;

import com.ixvario.R;
import com.ixvario.charting.CombinedRendererEx;
import com.ixvario.charting.charts.CombinedChart;
import com.ixvario.charting.components.LimitLine;
import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.data.CandleDataSet;
import com.ixvario.charting.data.CandleEntry;
import com.ixvario.databinding.LayoutIndicatorBinding;
import com.ixvario.market.model.HistoryPrice;
import com.ixvario.market.model.IndicatorSetting;
import com.ixvario.market.model.TradingViewChartProps;
import com.ixvario.market.model.TradingViewParam;
import com.ixvario.stub.KlineServer;
import com.ixvario.util.Constants;
import com.ixvario.util.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The chart job as TradingViewWrapper joins it, fed by the kline stand-in with ticks made here:
 * two ticks a minute for BTC/USDT and one for ETH/USDT, over the `minutes` whole minutes before now.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp")
public class TradingViewWrapperTest {
    private KlineServer mServer;
    private TradingViewWrapper mWrapper;
    private CombinedChart mChart;
    private final TradingViewChartProps mProps = new TradingViewChartProps();

    /** Writes ticks for each minute up to the last whole one, and starts the stand-in on them. */
    static KlineServer startServer(int minutes) throws IOException {
        File csv = File.createTempFile("ticks", ".csv");
        // Seconds are floored to a whole minute and then stepped back one minute, so the newest
        // ticks fall in the last completed minute. For example, a clock at 3,725 s gives 3,720 -
        // 60 = 3,660.
        long now = System.currentTimeMillis() / 1000 / 60 * 60 - 60;
        try (FileWriter writer = new FileWriter(csv)) {
            writer.write("time,base,quote,market,price,volume\n");
            // Rows run oldest first, so i counts minutes before now and i = 0 is the newest
            // minute.
            for (int i = minutes - 1; i >= 0; i--) {
                double btc = 100 + 10 * Math.sin(i / 7.0) + (i % 3) * 0.5;
                // Two BTC ticks per minute, at :00 and :30. The second is 1.5 above or below the
                // first, so each minute gets a distinct open and close. At i = 0 the ticks are 100
                // and 101.5.
                writer.write((now - i * 60L) + ",BTC,USDT,binance," + btc + "," + (1 + i % 5) + "\n");
                writer.write((now - i * 60L + 30) + ",BTC,USDT,binance," + (btc + (i % 2 == 0 ? 1.5 : -1.5)) + ",1\n");
                // One ETH tick per minute at 50 + i % 4, which is 50 at i = 0.
                writer.write((now - i * 60L) + ",ETH,USDT,binance," + (50 + i % 4) + ",2\n");
            }
        }
        // Port 0 lets the server pick a free port, which getPort reports back.
        KlineServer server = new KlineServer(0, csv);
        // The config maps the "en" key to this server's /kline path. initHost then reloads
        // Constants from the saved preference.
        PreferenceUtils.putString("key_host_config", "{\"klineHost\":{\"en\":\"http://127.0.0.1:" + server.getPort() + "/kline\"}}");
        Constants.initHost();
        return server;
    }

    /**
     * combineType 1 quotes BTC directly in USDT. Any other value sets the quote to ETH; the ratio
     * test uses 2.
     */
    static TradingViewParam param(String interval, int chartStyle, int combineType) {
        TradingViewParam param = new TradingViewParam();
        param.base = "BTC";
        param.baseDisplay = "BTC";
        param.quote = combineType == 1 ? "USDT" : "ETH";
        param.exchange = "binance";
        param.interval = interval;
        param.range = "1d";
        param.chartStyle = chartStyle;
        param.combineType = combineType;
        return param;
    }

    private void open(int minutes, TradingViewParam param) throws IOException {
        mServer = startServer(minutes);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mWrapper = new TradingViewWrapper(activity);
        activity.setContentView(mWrapper.getView());
        mChart = mWrapper.getView().findViewById(R.id.chart);
        // Main pane MA, first sub pane VOL, second sub pane MACD. The first-load test counts lines
        // and bars on exactly these choices.
        IndicatorSetting setting = new IndicatorSetting();
        setting.main = IndicatorWrapper.INDICATOR_MA;
        setting.sub1 = IndicatorWrapper.INDICATOR_VOL;
        setting.sub2 = IndicatorWrapper.INDICATOR_MACD;
        mWrapper.setIndicatorSetting(setting);
        mWrapper.setChartProps(mProps);
        mWrapper.setChartStyle(param.chartStyle);
        // The wait accepts either candle data or a non-empty line data, because line-style charts
        // have no candles.
        mWrapper.setParam(param);
        waitUntil(() -> mChart.getData() != null && mChart.getData().getCandleData() != null
                || mChart.getLineData() != null && mChart.getLineData().getDataSetCount() > 0);
    }

    @After
    public void tearDown() {
        // Null checks let teardown run after a test that failed early or never used open.
        if (mWrapper != null) {
            mWrapper.destroy();
        }
        if (mServer != null) {
            mServer.stop();
        }
    }

    /**
     * Up to 200 rounds, each advancing the main looper 50 ms and sleeping 25 ms of real time:
     * about 10 s of looper time and 5 s of wall time. A final check fails with "timed out".
     */
    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(0);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The candles are the first data set of the candle data.
     */
    private CandleDataSet candles() {
        return mChart.getCandleData().getDataSetByIndex(0);
    }

    private CandleEntry lastCandle() {
        return candles().getEntryForIndex(candles().getEntryCount() - 1);
    }

    @Test
    public void firstLoadDrawsEveryCandleItsIndicatorsAndThePriceLine() throws Exception {
        open(300, param("1m", 1, 1));

        // 300 minutes of ticks give 300 one-minute candles.
        assertEquals(300, candles().getEntryCount());
        assertEquals(View.GONE, mWrapper.getView().findViewById(R.id.layout_state_view).getVisibility());
        // Only right-axis line sets are counted, and the three MA periods should give exactly
        // three.
        int rightLines = 0;
        for (int i = 0; i < mChart.getLineData().getDataSetCount(); i++) {
            if (mChart.getLineData().getDataSetByIndex(i).getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                rightLines++;
            }
        }
        assertEquals("MA draws three lines", 3, rightLines);
        assertEquals("VOL draws one bar set", 1, mChart.getBarData().getDataSetCount());
        assertEquals(300, mChart.getBarData().getDataSetByIndex(0).getEntryCount());
        // MACD is drawn by the wrapper's separate indicator renderer, read through reflection.
        assertTrue("MACD goes to the second sub pane", ((CombinedRendererEx) field(mWrapper, "mIndicatorRenderer")).hasData());
        // The first right-axis limit line is the price line. It should sit at the newest close,
        // compared as floats within 1e-4.
        LimitLine priceLine = mChart.getAxisRight().getLimitLines().get(0);
        assertEquals(lastCandle().getClose(), priceLine.getLimit(), 1e-4);
    }

    @Test
    public void lineStyleAndTimeIntervalDrawALine() throws Exception {
        open(120, param("time", 1, 1));
        // The "time" interval yields no candle sets and one line with a point for each of the 120
        // minutes.
        assertEquals(0, mChart.getCandleData().getDataSetCount());
        assertEquals(120, mChart.getLineData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void ratioOfTwoUsdtSeriesWhenNotCombinedDirectly() throws Exception {
        open(60, param("1m", 1, 2));
        // Each candle entry carries the HistoryPrice it was built from.
        HistoryPrice last = (HistoryPrice) lastCandle().getData();
        // The last BTC minute (i = 0) closes at 100 + 1.5, the ETH one at 50.
        assertEquals((100 + 1.5) / 50, last.close, 1e-9);
    }

    @Test
    public void aTapHighlightsACandleAndTheMarkerShowsItsPrices() throws Exception {
        open(300, param("1m", 1, 1));
        // A point halfway across and a third of the way down the chart.
        float x = mChart.getWidth() / 2f;
        float y = mChart.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap.
        mChart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mChart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // One draw pass onto a bitmap the size of the chart comes before the highlight and marker
        // are read.
        mChart.draw(new Canvas(Bitmap.createBitmap(mChart.getWidth(), mChart.getHeight(), Bitmap.Config.ARGB_8888)));

        assertNotNull(mChart.getHighlighted());
        HistoryPrice price = (HistoryPrice) mChart.getData().getEntryForHighlight(mChart.getHighlighted()[0]).getData();
        View marker = mWrapper.getView().findViewById(R.id.marker_layout);
        assertEquals(View.VISIBLE, marker.getVisibility());
        // Only the integer part is compared, so decimal formatting does not matter; an open of
        // 101.37 needs "101" in the text.
        assertTrue(markerValue(marker, R.id.open).contains(String.valueOf((int) price.open)));
        assertTrue(markerValue(marker, R.id.high).contains(String.valueOf((int) price.high)));
        assertTrue(markerValue(marker, R.id.low).contains(String.valueOf((int) price.low)));
        assertTrue(markerValue(marker, R.id.close).contains(String.valueOf((int) price.close)));
    }

    private static String markerValue(View marker, int itemId) {
        return ((TextView) marker.findViewById(itemId).findViewById(R.id.tv_value)).getText().toString();
    }

    /** Puts a finger down near the left edge and drags until the first candles show; returns the lift. */
    private MotionEvent dragToTheLeftEdge() {
        float y = mChart.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        // Each move shifts 60 px right, for at most 40 steps (x up to 2410). The loop stops once
        // the lowest visible x drops below 5.
        mChart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 40 && mChart.getLowestVisibleX() >= 5; i++) {
            mChart.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 60, y, 0));
        }
        // The lift is built but not dispatched, so each test chooses when the drag ends.
        return MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 2410, y, 0);
    }

    private long firstVisibleDate() {
        // Reads the date of the candle at the rounded lowest visible x.
        return ((HistoryPrice) candles().getEntryForXValue(Math.round(mChart.getLowestVisibleX()), Float.NaN, null).getData()).date;
    }

    @Test
    public void draggingToTheLeftEdgeLoadsOlderCandlesAndKeepsTheView() throws Exception {
        open(700, param("1m", 1, 1));
        // The first load holds fewer than 700 candles; the wait below needs the count to grow.
        int firstCount = candles().getEntryCount();
        mChart.dispatchTouchEvent(dragToTheLeftEdge());
        long firstVisibleDate = firstVisibleDate();

        waitUntil(() -> candles().getEntryCount() > firstCount);
        // After the lift, all 700 minutes are loaded. The same date stays at the left edge, so the
        // view keeps its place after older candles are prepended.
        assertEquals(700, candles().getEntryCount());
        assertEquals(firstVisibleDate, firstVisibleDate());
    }

    @Test
    public void olderCandlesArrivingDuringTheDragAreDrawnWhenItEnds() throws Exception {
        open(700, param("1m", 1, 1));
        int firstCount = candles().getEntryCount();
        MotionEvent lift = dragToTheLeftEdge();
        long firstVisibleDate = firstVisibleDate();
        View progress = mWrapper.getView().findViewById(R.id.progress_bar);
        // The progress bar shows while older data is being requested mid-drag.
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Once loading ends, the count is still the first one: arrived data is held back until the
        // finger lifts.
        waitUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(firstCount, candles().getEntryCount());
        mChart.dispatchTouchEvent(lift);
        assertEquals(700, candles().getEntryCount());
        assertEquals(firstVisibleDate, firstVisibleDate());
    }

    @Test
    public void aPairWithNoCandlesYetShowsAnEmptyLineOrRatioChart() throws Exception {
        // XRP has no ticks in the CSV, yet the line chart still draws with the state view hidden.
        TradingViewParam line = param("time", 1, 1);
        line.base = "XRP";
        open(30, line);
        View state = mWrapper.getView().findViewById(R.id.layout_state_view);
        mChart.draw(new Canvas(Bitmap.createBitmap(mChart.getWidth(), mChart.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(View.GONE, state.getVisibility());

        // A ratio whose XRP leg has no data shows the state view right after setParam, until
        // loading finishes and hides it.
        TradingViewParam ratio = param("1m", 1, 2);
        ratio.quote = "XRP";
        mWrapper.setParam(ratio);
        assertEquals(View.VISIBLE, state.getVisibility());
        waitUntil(() -> state.getVisibility() == View.GONE);
    }

    @Test
    public void fullTradingActivityShowsTheChartOfThePairItsExtrasGive() throws Exception {
        // No open here: the activity builds its own wrapper, so mWrapper stays null and teardown
        // only stops the server.
        mServer = startServer(90);
        // The map as JS passes it to NativeUtils.openPage.
        Map<?, ?> extras = new Gson().fromJson("{\"param\":{\"base\":\"BTC\",\"baseDisplay\":\"BTC\",\"quote\":\"USDT\",\"exchange\":\"binance\","
                + "\"interval\":\"1m\",\"range\":\"1d\",\"chartStyle\":1,\"combineType\":1},\"indicatorSetting\":{\"main\":2,\"sub1\":5,\"sub2\":9,"
                + "\"maParams\":[5,10,20],\"emaParams\":[9,21,55],\"bollParams\":[20,2]}}", Map.class);
        // Gson reads the JSON numbers as Doubles. The map then becomes a WritableNativeMap and,
        // through Arguments.toBundle, the intent's extras.
        Intent intent = new Intent().putExtras(Arguments.toBundle(WritableNativeMap.of((Map<String, ?>) extras)));
        FullTradingActivity activity = Robolectric.buildActivity(FullTradingActivity.class, intent).setup().get();
        mChart = activity.findViewById(R.id.chart);
        waitUntil(() -> mChart.getCandleData() != null && mChart.getCandleData().getDataSetCount() > 0);
        // 90 minutes of ticks give 90 candles.
        assertEquals(90, candles().getEntryCount());

        mChart.draw(new Canvas(Bitmap.createBitmap(mChart.getWidth(), mChart.getHeight(), Bitmap.Config.ARGB_8888)));
        // Reflection walks from the activity to its wrapper, the wrapper's indicator marker and
        // that marker's main legend binding. The legend's first text should begin with the first
        // emaParams entry, 9.
        Object marker = field(field(activity, "mTradingViewWrapper"), "mIndicatorMarker");
        LayoutIndicatorBinding legend = (LayoutIndicatorBinding) field(marker, "mMainBinding");
        assertTrue(legend.tv1.getText().toString().startsWith("EMA9"));
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aLivePriceWithinTenPercentMovesTheLastCandleOnly() throws Exception {
        open(60, param("1m", 1, 1));
        float close = lastCandle().getClose();
        // A 5% move replaces the newest close. The next call asks for 1.5 times the original
        // close, about 43% above the current 1.05, and the candle keeps 1.05.
        mWrapper.setPrice(close * 1.05);
        assertEquals(close * 1.05, lastCandle().getClose(), 1e-3);
        mWrapper.setPrice(close * 1.5);
        assertEquals(close * 1.05, lastCandle().getClose(), 1e-3);
    }

    @Test
    public void orderLinesFollowThePriceLineSortedByPrice() throws Exception {
        open(60, param("1m", 1, 1));
        // Order lines are given unsorted, at 105, 95 and 100.
        List<LimitLine> lines = new ArrayList<>();
        for (float price : new float[]{105, 95, 100}) {
            LimitLine line = new LimitLine();
            line.setLimit(price);
            lines.add(line);
        }
        mWrapper.setPlacedOrderLines(lines);
        List<LimitLine> onAxis = mChart.getAxisRight().getLimitLines();
        // The price line stays at index 0, and the three order lines follow in ascending price.
        assertEquals(4, onAxis.size());
        assertEquals(Arrays.asList(95f, 100f, 105f), Arrays.asList(onAxis.get(1).getLimit(), onAxis.get(2).getLimit(), onAxis.get(3).getLimit()));
    }

    @Test
    public void theRenderShowsRisingAndFallingCandles() throws Exception {
        open(300, param("1m", 1, 1));
        View view = mWrapper.getView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the whole wrapper view, not just the chart, and saves it as a PNG under target.
        view.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/trading-view-test.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int rising = 0;
        int falling = 0;
        // Only pixels exactly equal to the configured colours count, so blended edge pixels are
        // excluded. More than 100 of each shows that both rising and falling candles were drawn.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                rising += pixel == mProps.colorIncrease ? 1 : 0;
                falling += pixel == mProps.colorDecrease ? 1 : 0;
            }
        }
        assertTrue(rising > 100);
        assertTrue(falling > 100);
    }
}
