/* Stand-in for the Amazon S3 service the log upload writes to: stores path-style PUT /<bucket>/<key> bodies as <folder>/<bucket>/<key>. */
package com.ixvario.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class S3Server {
    private final File mFolder;
    private final HttpServer mServer;

    /** Starts serving on 127.0.0.1:port (0 picks a free port, see getPort). */
    public S3Server(int port, File folder) throws IOException {
        mFolder = folder;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int slash = path.indexOf('/', 1);
        if (!"PUT".equals(exchange.getRequestMethod()) || slash < 0 || slash == path.length() - 1) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
        if (sha != null && sha.startsWith("STREAMING-")) {
            body = decodeChunks(new ByteArrayInputStream(body));
        }
        File file = new File(mFolder, path.substring(1));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        try {
            exchange.getResponseHeaders().set("ETag", '"' + HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(body)) + '"');
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    /** aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n" chunks up to a 0-size one. */
    private static byte[] decodeChunks(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size;
        while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
            out.write(in.readNBytes(size));
            readLine(in);
        }
        return out.toByteArray();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            line.append((char) c);
        }
        return line.toString();
    }

    public static void main(String[] args) throws IOException {
        S3Server server = new S3Server(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("S3Server on 127.0.0.1:" + server.getPort());
    }
}
