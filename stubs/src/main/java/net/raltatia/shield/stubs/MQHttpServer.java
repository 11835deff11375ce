/*
 * Stand-in for Aliyun's MQ HTTP service, which can't be had here: a small HTTP server that speaks
 * what com.aliyun.mq:mq-http-sdk sends (publish, long-polling consume and ack of
 * /topics/{topic}/messages, with ?ns= for an instance id) and holds the messages in memory per
 * instance and topic. A consumer group sees each message once; a delivered message that is not
 * acked comes back to that group after the invisibility time, an acked one never. Signatures are
 * not checked.
 */
package net.raltatia.shield.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class MQHttpServer {

    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
    private static final String NS = " xmlns=\"http://mq.aliyuncs.com/doc/v1\"";

    private final HttpServer server;
    private final long invisibleMillis;
    private final AtomicLong sequence = new AtomicLong();
    /** instance id + "%" + topic to its messages, oldest first; guarded by this */
    private final Map<String, List<StoredMessage>> topics = new HashMap<>();
    /** receipt handle to what it acknowledges; guarded by this */
    private final Map<String, Delivery> deliveries = new HashMap<>();

    private static class StoredMessage {
        String id;
        String body;
        String md5;
        String tag;
        String properties;
        long publishTime;
        final Map<String, Long> visibleAt = new HashMap<>();
        final Map<String, Long> firstConsumeTime = new HashMap<>();
        final Map<String, Integer> consumedTimes = new HashMap<>();
        final Map<String, String> currentHandle = new HashMap<>();
        final Set<String> ackedBy = new HashSet<>();
    }

    private static class Delivery {
        final StoredMessage message;
        final String group;

        Delivery(StoredMessage message, String group) {
            this.message = message;
            this.group = group;
        }
    }

    /**
     * Listens on 127.0.0.1:port (0 picks a free port).
     */
    public MQHttpServer(int port, long invisibleMillis) throws IOException {
        this.invisibleMillis = invisibleMillis;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Messages live only in this object, so stopping the server or ending the process loses every
     * unconsumed one, unlike Aliyun's service, which keeps them on its side.
     */
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().split("/");
            if (path.length != 4 || !"topics".equals(path[1]) || !"messages".equals(path[3])) {
                answer(exchange, 404, error("ResourceNotFound", "No such resource."));
                return;
            }
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
            String key = query.getOrDefault("ns", "") + "%" + path[2];
            switch (exchange.getRequestMethod()) {
                case "POST":
                    publish(exchange, key);
                    break;
                case "GET":
                    consume(exchange, key, query.get("consumer"), Integer.parseInt(query.getOrDefault("numOfMessages", "1")),
                            Integer.parseInt(query.getOrDefault("waitseconds", "0")));
                    break;
                case "DELETE":
                    ack(exchange);
                    break;
                default:
                    answer(exchange, 405, error("MethodNotAllowed", "Method not allowed."));
            }
        } catch (Exception e) {
            answer(exchange, 500, error("InternalError", String.valueOf(e)));
        }
    }

    private void publish(HttpExchange exchange, String key) throws Exception {
        Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
        StoredMessage message = new StoredMessage();
        message.id = String.format("%016X%016X", System.currentTimeMillis(), sequence.incrementAndGet());
        message.body = text(request, "MessageBody");
        message.tag = text(request, "MessageTag");
        message.properties = text(request, "Properties");
        message.publishTime = System.currentTimeMillis();
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(message.body.getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02X", b));
        }
        message.md5 = md5.toString();
        synchronized (this) {
            topics.computeIfAbsent(key, k -> new ArrayList<>()).add(message);
            notifyAll();
        }
        answer(exchange, 201, XML_HEAD + "<Message" + NS + "><MessageId>" + message.id + "</MessageId><MessageBodyMD5>"
                + message.md5 + "</MessageBodyMD5></Message>");
    }

    private void consume(HttpExchange exchange, String key, String group, int count, int waitSeconds) throws Exception {
        long deadline = System.currentTimeMillis() + waitSeconds * 1000L;
        StringBuilder xml = new StringBuilder();
        synchronized (this) {
            while (true) {
                long now = System.currentTimeMillis();
                int found = 0;
                for (StoredMessage message : topics.getOrDefault(key, List.of())) {
                    if (found == count) {
                        break;
                    }
                    if (message.ackedBy.contains(group) || message.visibleAt.getOrDefault(group, 0L) > now) {
                        continue;
                    }
                    found++;
                    int times = message.consumedTimes.merge(group, 1, Integer::sum);
                    message.visibleAt.put(group, now + invisibleMillis);
                    message.firstConsumeTime.putIfAbsent(group, now);
                    String handle = message.id + "-" + Long.toHexString(sequence.incrementAndGet()) + "-" + times;
                    // the handle of the group's earlier delivery of this message can no longer ack it
                    deliveries.remove(message.currentHandle.put(group, handle));
                    deliveries.put(handle, new Delivery(message, group));
                    xml.append("<Message><MessageId>").append(message.id).append("</MessageId><ReceiptHandle>").append(handle)
                            .append("</ReceiptHandle><MessageBodyMD5>").append(message.md5).append("</MessageBodyMD5><MessageBody>")
                            .append(escape(message.body)).append("</MessageBody><PublishTime>").append(message.publishTime)
                            .append("</PublishTime><FirstConsumeTime>").append(message.firstConsumeTime.get(group))
                            .append("</FirstConsumeTime><NextConsumeTime>").append(now + invisibleMillis)
                            .append("</NextConsumeTime><ConsumedTimes>").append(times).append("</ConsumedTimes>");
                    if (message.tag != null && !message.tag.isEmpty()) {
                        xml.append("<MessageTag>").append(escape(message.tag)).append("</MessageTag>");
                    }
                    if (message.properties != null && !message.properties.isEmpty()) {
                        xml.append("<Properties>").append(escape(message.properties)).append("</Properties>");
                    }
                    xml.append("</Message>");
                }
                if (found > 0 || now >= deadline) {
                    break;
                }
                // woken by a publish, or at the latest when the next hidden message may come back
                wait(Math.min(deadline - now, 100));
            }
        }
        if (xml.length() == 0) {
            answer(exchange, 404, error("MessageNotExist", "Message not exist."));
        } else {
            answer(exchange, 200, XML_HEAD + "<Messages" + NS + ">" + xml + "</Messages>");
        }
    }

    private void ack(HttpExchange exchange) throws Exception {
        NodeList handles = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody())
                .getElementsByTagName("ReceiptHandle");
        StringBuilder errors = new StringBuilder();
        synchronized (this) {
            for (int i = 0; i < handles.getLength(); i++) {
                String handle = handles.item(i).getTextContent();
                Delivery delivery = deliveries.remove(handle);
                if (delivery == null) {
                    errors.append("<Error><ErrorCode>ReceiptHandleError</ErrorCode><ErrorMessage>The receipt handle you provide is not valid.</ErrorMessage><ReceiptHandle>")
                            .append(escape(handle)).append("</ReceiptHandle></Error>");
                } else {
                    delivery.message.ackedBy.add(delivery.group);
                }
            }
        }
        if (errors.length() == 0) {
            answer(exchange, 204, null);
        } else {
            answer(exchange, 404, XML_HEAD + "<Errors" + NS + ">" + errors + "</Errors>");
        }
    }

    private String error(String code, String message) {
        return XML_HEAD + "<Error" + NS + "><Code>" + code + "</Code><Message>" + escape(message) + "</Message><RequestId>"
                + Long.toHexString(sequence.incrementAndGet()) + "</RequestId><HostId>" + getEndpoint() + "</HostId></Error>";
    }

    private static String text(Document document, String tag) {
        NodeList nodes = document.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
    }

    private static void answer(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] bytes = xml == null ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * Usage: MQHttpServer port [invisibleSeconds, default 300]; runs until the process ends.
     */
    public static void main(String[] args) throws IOException {
        long invisibleSeconds = args.length > 1 ? Long.parseLong(args[1]) : 300;
        MQHttpServer server = new MQHttpServer(Integer.parseInt(args[0]), invisibleSeconds * 1000);
        System.out.println("MQ HTTP stand-in at " + server.getEndpoint());
    }
}
