// Stands in for the app's servers (shared/GUIDE.md "Replacements"): one HTTP + socket.io server on
// 127.0.0.1:18080 (netty-socketio; HTTP requests outside /socket.io/ go to the API handlers), its
// state in Store. An API method is found by the last path segment (else the last two, else the one before
// the last, for paths ending in an id), so base-URL
// prefixes such as /mobility/v1/ don't matter. Areas add their methods with on(name, handler).
package com.zalranix.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

public final class Server {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;
    public static final String BASE_URL = "http://" + HOST + ":" + PORT + "/";
    static final ObjectMapper JSON = new ObjectMapper();
    static final Map<String, Handler> API = new ConcurrentHashMap<>();

    private Server() {}

    public interface Handler { Object handle(Req req) throws Exception; }

    /** An API call: fields from the query, a JSON body, a form or multipart parts; files by part name. */
    public static final class Req {
        public final String name;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, Object> body = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String name) { this.name = name; }

        public String str(String key) { Object v = body.get(key); return v == null ? null : String.valueOf(v); }

        /** Keeps an uploaded part and returns the URL it is served at, or null without that part. */
        public String saveFile(String part) {
            if (!files.containsKey(part)) return null;
            String key = Store.randomToken();
            Store.files().put(key, files.get(part));
            return BASE_URL + "uploads/" + key;
        }
    }

    /** An answer other than 200 or a failure body; thrown by handlers. */
    public static final class Fail extends RuntimeException {
        final int status;
        final Object body;

        public Fail(int status, Object body) { super(String.valueOf(body)); this.status = status; this.body = body; }
    }

    public static void on(String name, Handler handler) { API.put(name, handler); }

    /** {"success": true, k1: v1, ...} */
    public static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = Store.map("success", true);
        m.putAll(Store.map(kv));
        return m;
    }

    /** A refusal the app shows: {"success": false, "error_code": code, "message": text}, HTTP 200. */
    public static Fail fail(int code, String message) {
        return new Fail(200, Store.map("success", false, "error_code", code, "message", message));
    }

    /** Starts the server once per JVM (whichever class loader asks first); later calls do nothing. */
    public static void start() {
        synchronized (Store.STATE) {
            if (Store.STATE.containsKey("emit")) return;
            Store.settings();
            Accounts.register();
            MapJobs.register();
            Account.register();
            Trips.register();
            Parcels.register();
            Payments.register();
            Metro.register();
            Shifts.register();
            OmPayGateway.register();
            Configuration config = new Configuration();
            config.setHostname(HOST);
            config.setPort(PORT);
            config.setAllowCustomRequests(true);
            config.setMaxHttpContentLength(32 << 20);
            config.getSocketConfig().setReuseAddress(true);
            SocketIOServer io = new SocketIOServer(config);
            io.setPipelineFactory(new SocketIOChannelInitializer() {
                @Override
                protected void addSocketioHandlers(ChannelPipeline pipeline) {
                    super.addSocketioHandlers(pipeline);
                    pipeline.addBefore(WRONG_URL_HANDLER, "api", new Http());
                }
            });
            io.addConnectListener(c -> Store.sockets().put(c.getSessionId().toString(), String.valueOf(c.getHandshakeData().getSingleUrlParam("provider_id"))));
            io.addDisconnectListener(c -> Store.sockets().remove(c.getSessionId().toString()));
            Sockets.listen(io);
            io.start();
            Store.STATE.put("emit", (BiConsumer<String, Object>) (event, data) -> io.getBroadcastOperations().sendEvent(event, data));
        }
    }

    @ChannelHandler.Sharable
    static final class Http extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) throws Exception {
            int status = 200;
            Object out;
            try {
                out = answer(request);
            } catch (Fail f) {
                status = f.status;
                out = f.body;
            } catch (Exception e) {
                status = 500;
                out = Store.map("success", false, "message", String.valueOf(e));
            }
            byte[] bytes = out instanceof byte[] ? (byte[]) out : JSON.writeValueAsBytes(out);
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(status), Unpooled.wrappedBuffer(bytes));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, out instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
            HttpUtil.setContentLength(response, bytes.length);
            if (HttpUtil.isKeepAlive(request)) ctx.writeAndFlush(response);
            else ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }

    static Object answer(FullHttpRequest request) throws Exception {
        QueryStringDecoder uri = new QueryStringDecoder(request.uri());
        String[] seg = uri.path().replaceAll("^/+|/+$", "").split("/+");
        int n = seg.length;
        if (n >= 2 && seg[n - 2].equals("uploads") && Store.files().containsKey(seg[n - 1])) return Store.files().get(seg[n - 1]);
        Handler handler = API.get(seg[n - 1]);
        String name = seg[n - 1];
        if (handler == null && n >= 2) handler = API.get(name = seg[n - 2] + "/" + seg[n - 1]);
        if (handler == null && n >= 2) handler = API.get(name = seg[n - 2]); // a parametrised path: .../<name>/<id>
        if (handler == null) throw new Fail(404, Store.map("success", false, "message", "no API method at " + uri.path()));
        Req req = new Req(name);
        req.body.put("path", uri.path());
        request.headers().forEach(h -> req.headers.put(h.getKey().toLowerCase(), h.getValue()));
        uri.parameters().forEach((k, v) -> req.body.put(k, v.get(0)));
        String type = request.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
        if (type.contains("json") && request.content().isReadable()) {
            req.body.putAll(JSON.readValue(ByteBufUtil.getBytes(request.content()), Map.class));
        } else if (request.method() != HttpMethod.GET && (type.contains("multipart") || type.contains("urlencoded"))) {
            HttpPostRequestDecoder form = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request);
            try {
                for (InterfaceHttpData part : form.getBodyHttpDatas()) {
                    if (part instanceof FileUpload) {
                        req.files.put(part.getName(), ((FileUpload) part).get());
                        req.body.put(part.getName(), ((FileUpload) part).getFilename());
                    } else if (part instanceof Attribute) {
                        req.body.put(part.getName(), ((Attribute) part).getValue());
                    }
                }
            } finally {
                form.destroy();
            }
        } else if (request.content().isReadable() && type.startsWith("text")) {
            req.body.put("text", request.content().toString(StandardCharsets.UTF_8));
        }
        Store.calls().add(name);
        return handler.handle(req);
    }

    /** Checks provider_id (or user_id) and token against the stored provider; a mismatch is HTTP 401. */
    public static Map<String, Object> auth(Req req) {
        String id = req.str("provider_id") != null ? req.str("provider_id") : req.str("user_id");
        Map<String, Object> provider = Store.provider(id);
        String token = req.str("token") != null ? req.str("token") : req.headers.get("token");
        if (provider == null || token == null || !token.equals(provider.get("token"))) {
            throw new Fail(401, Store.map("success", false, "error_code", Accounts.E_TOKEN, "message", "Session expired"));
        }
        return provider;
    }
}
