/* Stand-in for the kline HTTP service, written for this project from KlineService and TradingViewData: candles aggregated from price ticks. */
/* Ticks CSV: header line "time,base,quote,market,price,volume", then one tick a line, time in epoch seconds. */
package com.ixvario.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public class KlineServer {
    private static class Tick {
        final long time;
        final String base, quote, market;
        final double price, volume;

        Tick(String[] f) {
            time = Long.parseLong(f[0]);
            base = f[1];
            quote = f[2];
            market = f[3];
            price = Double.parseDouble(f[4]);
            volume = Double.parseDouble(f[5]);
        }
    }

    private final List<Tick> mTicks = new ArrayList<>();
    private final HttpServer mServer;

    /** Reads the ticks and starts serving on 127.0.0.1:port (0 picks a free port, see getPort). */
    public KlineServer(int port, File csv) throws IOException {
        List<String> lines = Files.readAllLines(csv.toPath());
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.trim().split("\\s*,\\s*");
            if (f.length == 6) {
                mTicks.add(new Tick(f));
            }
        }
        mTicks.sort(Comparator.comparingLong(t -> t.time));
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/kline/query_unite_candle_data", this::handle);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        int code = 200;
        String body;
        try {
            body = candles(query);
        } catch (RuntimeException e) {
            code = 400;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Candles whose start lies in [start, end] (seconds), each built from all of its ticks. */
    private String candles(Map<String, String> q) {
        String interval = q.get("interval");
        long step;
        switch (interval.charAt(interval.length() - 1)) {
            case 'm':
                step = 60;
                break;
            case 'h':
                step = 3600;
                break;
            case 'd':
                step = 86400;
                break;
            default:
                throw new IllegalArgumentException("unknown interval " + interval);
        }
        step *= Long.parseLong(interval.substring(0, interval.length() - 1));
        long start = Long.parseLong(q.get("start"));
        long end = Long.parseLong(q.get("end"));
        boolean preHasMore = false;
        TreeMap<Long, double[]> buckets = new TreeMap<>();
        for (Tick t : mTicks) {
            long date = Math.floorDiv(t.time, step) * step;
            if (!t.base.equals(q.get("base")) || !t.quote.equals(q.get("quote")) || !t.market.equals(q.get("market")) || date > end) {
                continue;
            }
            if (date < start) {
                preHasMore = true;
                continue;
            }
            // open, high, low, close, volume
            double[] c = buckets.computeIfAbsent(date, k -> new double[]{t.price, t.price, t.price, 0, 0});
            c[1] = Math.max(c[1], t.price);
            c[2] = Math.min(c[2], t.price);
            c[3] = t.price;
            c[4] += t.volume;
        }
        StringJoiner prices = new StringJoiner(",", "[", "]");
        buckets.forEach((date, c) -> prices.add(String.format("{\"date\":%d,\"open\":%s,\"high\":%s,\"low\":%s,\"close\":%s,\"volume\":%s}",
                date, c[0], c[1], c[2], c[3], c[4])));
        return "{\"history_price\":" + prices + ",\"pre_has_more\":" + preHasMore + ",\"intervalType\":" + str(interval)
                + ",\"market\":" + str(q.get("market")) + ",\"base\":" + str(q.get("base")) + ",\"quote\":" + str(q.get("quote")) + "}";
    }

    private static String str(String s) {
        return s == null ? "null" : '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        KlineServer server = new KlineServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("KlineServer on 127.0.0.1:" + server.getPort());
    }
}
