/*
 * Tests how TradingViewDataWrapper merges batches of chart prices and picks the next time span to
 * fetch, and tests TradingViewParam's server interval and cache key. The helpers build a param
 * with fixed names, a batch whose points hold only dates, and a space-joined list of dates, so
 * each case is checked by its dates alone.
 */
package com.ixvario.market.livedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.ixvario.market.model.HistoryPrice;
import com.ixvario.market.model.TradingViewData;
import com.ixvario.market.model.TradingViewParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TradingViewDataWrapperTest {

    private static TradingViewParam param(int style, String interval, String range) {
        TradingViewParam p = new TradingViewParam();
        p.exchange = "E";
        p.base = "B";
        p.quote = "Q";
        p.baseDisplay = "D";
        p.chartStyle = style;
        p.interval = interval;
        p.range = range;
        return p;
    }

    /**
     * With no dates, the batch has an empty list, which the first test uses as an empty response.
     */
    private static TradingViewData batch(boolean preHasMore, long... dates) {
        TradingViewData d = new TradingViewData();
        d.pre_has_more = preHasMore;
        d.history_price = new ArrayList<>();
        for (long t : dates) {
            HistoryPrice p = new HistoryPrice();
            p.date = t;
            d.history_price.add(p);
        }
        return d;
    }

    private static String dates(TradingViewData d) {
        return d.history_price.stream().map(p -> "" + p.date).collect(Collectors.joining(" "));
    }

    @Test
    public void firstBatchIsTakenAsIsAndEmptyOrNewerBatchesKeepTheFlag() {
        TradingViewDataWrapper w = new TradingViewDataWrapper(param(1, "1h", null));
        // Null and empty batches leave the wrapper without data. The first real batch is kept in
        // its given, unsorted order with its false flag, and a later newer point is appended
        // without raising the flag again.
        w.mergeData(null);
        w.mergeData(batch(true));
        assertFalse(w.haveData());
        w.mergeData(batch(false, 300, 100, 200));
        w.mergeData(batch(true, 400));
        TradingViewData out = w.toTradingViewData(null);
        assertEquals("300 100 200 400", dates(out));
        assertFalse(out.pre_has_more);
    }

    @Test
    public void olderPointsArePrependedTheLastReplacedNewerAppendedHeldDropped() {
        TradingViewDataWrapper w = new TradingViewDataWrapper(param(1, "1h", null));
        TradingViewData first = batch(true, 100, 200, 300);
        w.mergeData(first);
        // Against held points 100 to 300: 50 is older and is prepended, and 100 is already held,
        // so the first object stays. 150 falls inside the held points and is dropped, 300 equals
        // the last held point and takes the new object, and 400 is appended. The older merge also
        // brings its false flag.
        TradingViewData next = batch(false, 50, 100, 150, 300, 400);
        w.mergeData(next);
        TradingViewData out = w.toTradingViewData(null);
        assertEquals("50 100 200 300 400", dates(out));
        assertSame(first.history_price.get(0), out.history_price.get(1));
        assertSame(next.history_price.get(3), out.history_price.get(3));
        assertFalse(out.pre_has_more);
    }

    @Test
    public void nextTimeSpanWithoutDataEndsNowAndSpansTheIntervalOrTheRange() {
        long before = System.currentTimeMillis() / 1000;
        Pair<Long, Long> candles = new TradingViewDataWrapper(param(1, "1h", null)).getNextTimeSpan(true);
        assertTrue(candles.second >= before && candles.second <= System.currentTimeMillis() / 1000);
        // With no data, the span ends now and covers 480 candles, which is 480 × 3600 s for "1h";
        // a line chart (style 2) spans its range instead, 86400 s for "1d".
        assertEquals(480 * 3600, candles.second - candles.first);
        Pair<Long, Long> line = new TradingViewDataWrapper(param(2, null, "1d")).getNextTimeSpan(false);
        assertEquals(86400, line.second - line.first);
    }

    @Test
    public void nextTimeSpanWithDataContinuesFromTheHeldEnds() {
        TradingViewDataWrapper w = new TradingViewDataWrapper(param(1, "time", null));
        w.mergeData(batch(true, 1_000_000, 1_000_060));
        Pair<Long, Long> older = w.getNextTimeSpan(true);
        // "time" counts as one-minute candles. The older span ends at the first held date and
        // reaches 480 × 60 s back from it; the newer span runs from the last held date to now.
        assertEquals(1_000_000 - 480 * 60, (long) older.first);
        assertEquals(1_000_000, (long) older.second);
        long before = System.currentTimeMillis() / 1000;
        Pair<Long, Long> newer = w.getNextTimeSpan(false);
        assertEquals(1_000_060, (long) newer.first);
        assertTrue(newer.second >= before);
    }

    @Test(expected = RuntimeException.class)
    public void unknownIntervalThrows() {
        new TradingViewDataWrapper(param(1, "3m", null)).getNextTimeSpan(false);
    }

    @Test
    public void serverIntervalAndCacheKey() {
        // For line charts, the server interval follows the range, and for candles it is their own
        // interval, with "time" sent as "1m". The key joins exchange, base, quote, interval,
        // style, 0 and display name; the line-chart key expects "7d" in the interval place.
        assertEquals("15m", param(2, "4h", "1d").getServerIntervalType());
        assertEquals("1h", param(2, "4h", "3d").getServerIntervalType());
        assertEquals("1m", param(1, "time", "1d").getServerIntervalType());
        assertEquals("4h", param(1, "4h", "1d").getServerIntervalType());
        assertEquals("E-B-Q-1m-1-0-D", param(1, "time", "1d").getKey());
        assertEquals("E-B-Q-7d-2-0-D", param(2, "time", "7d").getKey());
    }
}
