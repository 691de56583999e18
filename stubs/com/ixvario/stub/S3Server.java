/* Stand-in for the Amazon S3 service the log upload writes to: stores path-style PUT /<bucket>/<key> bodies as <folder>/<bucket>/<key>,
 * and multipart uploads (POST ?uploads, PUT ?partNumber&uploadId, POST ?uploadId) as the parts joined in part-number order. */
package com.ixvario.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class S3Server {
    private final File mFolder;
    private final HttpServer mServer;
    /** Parts by upload id, then by part number. */
    private final Map<String, TreeMap<Integer, byte[]>> mUploads = new HashMap<>();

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
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            query.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : pair.substring(i + 1));
        }
        String uploadId = query.get("uploadId");
        String method = exchange.getRequestMethod();
        boolean initiate = "POST".equals(method) && query.containsKey("uploads");
        boolean complete = "POST".equals(method) && uploadId != null;
        // Real S3 checks a request signature on each call, but this stub ignores authentication
        // headers; it also answers a PUT on a bucket alone, which S3 treats as creating the
        // bucket, with 405.
        if (slash < 0 || slash == path.length() - 1 || !"PUT".equals(method) && !initiate && !complete
                || uploadId != null && !mUploads.containsKey(uploadId)) {
            exchange.sendResponseHeaders(uploadId == null ? 405 : 404, -1);
            exchange.close();
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String bucket = path.substring(1, slash);
        String key = path.substring(slash + 1);
        String xml = null;
        if (initiate) {
            uploadId = UUID.randomUUID().toString();
            mUploads.put(uploadId, new TreeMap<>());
            xml = "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><UploadId>" + uploadId
                    + "</UploadId></InitiateMultipartUploadResult>";
        } else if (complete) {
            ByteArrayOutputStream object = new ByteArrayOutputStream();
            // S3 assembles only the parts listed in the completion request body and rejects
            // non-final parts under 5 MiB, but this stub ignores that body and joins every stored
            // part.
            for (byte[] part : mUploads.remove(uploadId).values()) {
                object.write(part);
            }
            body = object.toByteArray();
            // S3 derives a completed multipart object's ETag from the part digests and adds a
            // part-count suffix, but here it is the MD5 of the whole object.
            xml = "<CompleteMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><ETag>\"" + md5Hex(body)
                    + "\"</ETag></CompleteMultipartUploadResult>";
        } else if (uploadId != null) {
            mUploads.get(uploadId).put(Integer.parseInt(query.get("partNumber")), body);
        }
        if (complete || !initiate && uploadId == null) {
            File file = new File(mFolder, path.substring(1));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), body);
        }
        exchange.getResponseHeaders().set("ETag", '"' + md5Hex(body) + '"');
        byte[] bytes = xml == null ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        S3Server server = new S3Server(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("S3Server on 127.0.0.1:" + server.getPort());
    }
}
