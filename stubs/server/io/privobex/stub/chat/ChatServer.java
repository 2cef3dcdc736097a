// Stand-in for the Privobex messaging server: its REST API (com.sun.net.httpserver) and its
// Socket.IO 2 endpoint (netty-socketio) on 127.0.0.1, over an in-memory model of rooms, users,
// messages, reactions, pins and metadata.
package io.privobex.stub.chat;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.MultiTypeArgs;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every HTTP request goes through handle, which holds the server's monitor while route picks a
 * [status, body] pair, then writes the body as JSON; the socket's subscribe listener takes the
 * same monitor. A client joins a room with POST /chats/users, which takes a label and a user token
 * from the shared nextId counter. The client becomes ACTIVE only when it subscribes over the
 * socket with that token and the room's id, which broadcasts user_add. Later calls find the caller
 * by X-User-Token or the body's userToken. start must run before baseUrl, or before addRoom when
 * addRoom is given sticker keys.
 */
public class ChatServer {
    private static final List<String> MANAGERS = Arrays.asList("GLOBAL_MANAGER", "LOCAL_MANAGER", "MASTER", "MODERATOR");
    private static final List<String> ROLE_EDITORS = Arrays.asList("GLOBAL_MANAGER", "LOCAL_MANAGER", "MASTER");

    /** A member account, known by its bearer token. */
    static class Account {
        String userId, name, role;
    }

    static class User {
        int label;
        String userToken, userId, name, role, status = "PREACTIVE";
        Room room;

        Map<String, Object> json() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", userId);
            m.put("name", name);
            m.put("role", role);
            m.put("label", label);
            m.put("status", status);
            return m;
        }
    }

    static class Room {
        String id, name;
        String chatWriteMode = "ALL";
        final Map<Integer, User> users = new LinkedHashMap<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Map<String, Object>> aggHistory = new ArrayList<>();
        final Map<String, Integer> aggTotals = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> metadata = new LinkedHashMap<>();
        final Map<String, String> stickers = new LinkedHashMap<>();
        Map<String, Object> pinned;
    }

    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Room> roomsByName = new HashMap<>();
    private final Map<String, Room> roomsById = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Set<String> apiTokens = new HashSet<>();
    private final SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
    private HttpServer http;
    private SocketIOServer socket;
    private int socketPort;
    private int nextId = 1;
    /** Subscribe requests left unanswered, to let the client time out. */
    public int subscribesToIgnore;
    public int subscriptions;

    public ChatServer() {
        dates.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public synchronized void addAccount(String bearerToken, String userId, String name, String role) {
        Account a = new Account();
        a.userId = userId;
        a.name = name;
        a.role = role;
        accounts.put(bearerToken, a);
    }

    public synchronized void addRoom(String name, String... stickerKeys) {
        Room room = new Room();
        room.id = "chat-" + nextId++;
        room.name = name;
        for (String key : stickerKeys) {
            room.stickers.put(key, baseUrl() + "/stickers/" + key.replaceAll("\\W", "") + ".png");
        }
        roomsByName.put(name, room);
        roomsById.put(room.id, room);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized int connectedSockets() {
        return socket.getAllClients().size();
    }

    public synchronized void dropSockets() {
        for (SocketIOClient client : socket.getAllClients()) {
            client.disconnect();
        }
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        try (ServerSocket probe = new ServerSocket(0)) {
            socketPort = probe.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(socketPort);
        socket = new SocketIOServer(config);
        socket.addMultiTypeEventListener("subscribe", (SocketIOClient client, MultiTypeArgs args, com.corundumstudio.socketio.AckRequest ack) ->
                subscribe(client, (String) args.get(0), (String) args.get(1)), String.class, String.class);
        socket.start();
    }

    public void stop() {
        socket.stop();
        http.stop(0);
    }

    private synchronized void subscribe(SocketIOClient client, String userToken, String chatId) {
        User user = usersByToken.get(userToken);
        if (user == null || !user.room.id.equals(chatId)) {
            return;
        }
        if (subscribesToIgnore > 0) {
            subscribesToIgnore--;
            return;
        }
        boolean joining = !"ACTIVE".equals(user.status);
        user.status = "ACTIVE";
        client.joinRoom(chatId);
        client.sendEvent("subscribed");
        subscriptions++;
        if (joining) {
            broadcast(user.room, "user_add", Collections.singletonList(user.json()));
        }
    }

    private void broadcast(Room room, String event, Object payload) {
        socket.getRoomOperations(room.id).sendEvent(event, payload);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Object[] reply;
            synchronized (this) {
                reply = route(ex);
            }
            byte[] body = json.toJson(reply[1]).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders((Integer) reply[0], body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        }
        ex.close();
    }

    private static Object[] reply(int status, Object body) {
        return new Object[]{status, body};
    }

    private static Object[] error(int status, String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return reply(status, m);
    }

    private static final Object[] OK = reply(200, Collections.emptyMap());

    @SuppressWarnings("unchecked")
    private Object[] route(HttpExchange ex) throws IOException {
        String token = ex.getRequestHeaders().getFirst("X-Api-Token");
        if (!apiTokens.contains(token)) {
            token = "api-" + nextId++;
            apiTokens.add(token);
            ex.getResponseHeaders().add("X-Api-Token", token);
        }
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, List<String>> query = parseQuery(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        Map<String, Object> body = raw.length > 0 ? (Map<String, Object>) json.fromJson(new String(raw, StandardCharsets.UTF_8)) : new HashMap<>();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Account account = auth != null ? accounts.get(auth.replace("Bearer ", "")) : null;
        String userToken = ex.getRequestHeaders().getFirst("X-User-Token");
        if (userToken == null) {
            userToken = (String) body.get("userToken");
        }
        User caller = usersByToken.get(userToken);

        if (method.equals("GET") && path.equals("/chats/profile")) {
            Room room = roomsByName.get(first(query, "channel"));
            return room == null ? error(404, "EntityNotFoundError", "No chatroom " + first(query, "channel"))
                    : reply(200, profile(room));
        }
        if (method.equals("POST") && path.equals("/chats/personal")) {
            if (account == null) {
                return error(401, "UnauthorizedError", "Members only");
            }
            addRoom("p#" + body.get("name"));
            return OK;
        }
        if (method.equals("POST") && path.equals("/chats/users")) {
            return join(roomsById.get((String) body.get("chatId")), account, (String) body.get("userName"));
        }
        if (caller == null) {
            return error(401, "UnauthorizedError", "Unknown user token");
        }
        Room room = caller.room;
        Matcher m = Pattern.compile("/chats/([^/]+)/(\\w+)(?:/(.+))?").matcher(path);
        boolean onChat = m.matches() && m.group(1).equals(room.id);
        String sub = onChat ? m.group(2) : "";
        boolean manager = MANAGERS.contains(caller.role);
        switch (method + " " + (onChat ? sub : path)) {
            case "DELETE users":
                for (String label : query.getOrDefault("label", Collections.<String>emptyList())) {
                    User user = room.users.remove(Integer.valueOf(label));
                    if (user != null) {
                        user.status = "DELETED";
                        usersByToken.remove(user.userToken);
                        broadcast(room, "user_remove", Collections.singletonList(user.json()));
                    }
                }
                broadcast(room, "user_count", counts(room));
                return OK;
            case "GET users":
                List<Object> users = new ArrayList<>();
                for (User user : room.users.values()) {
                    if (query.get("status").contains(user.status) && query.get("role").contains(user.role)) {
                        users.add(user.json());
                    }
                }
                return reply(200, Collections.singletonMap("users", users));
            case "PUT /chats/users":
                List<Object> updated = new ArrayList<>();
                for (Map<String, Object> target : (List<Map<String, Object>>) body.get("users")) {
                    User user = target.get("label") != null ? room.users.get(((Double) target.get("label")).intValue()) : byUserId(room, (String) target.get("memberId"));
                    if (target.get("role") != null && !ROLE_EDITORS.contains(caller.role) || user == null
                            || target.get("name") != null && user != caller) {
                        return error(403, "PermissionViolationError", "Not allowed");
                    }
                    if (target.get("name") != null) {
                        user.name = (String) target.get("name");
                    } else {
                        user.role = (String) target.get("role");
                    }
                    updated.add(user.json());
                }
                broadcast(room, "user_update", updated);
                return OK;
            case "POST /chats/users/block":
            case "POST /chats/users/revive":
                if (!manager) {
                    return error(403, "PermissionViolationError", "Managers only");
                }
                List<Object> changed = new ArrayList<>();
                for (Object label : (List<Object>) body.get("labels")) {
                    User user = room.users.get(((Double) label).intValue());
                    user.role = path.endsWith("block") ? "BLOCKED" : "NORMAL";
                    changed.add(user.json());
                }
                broadcast(room, "user_update", changed);
                return OK;
            case "POST /chats/messages":
                return post(room, caller, (String) body.get("type"), body.get("content"));
            case "GET messages":
                return reply(200, Collections.singletonMap("messages", page(room.messages, query, first(query, "type"))));
            case "GET aggregated":
                return reply(200, Collections.singletonMap("messages", page(room.aggHistory, query, null)));
            case "DELETE messages":
            case "POST /chats/pin":
            case "DELETE pin":
            case "POST /chats/metadata":
                if (!manager) {
                    return error(403, "PermissionViolationError", "Managers only");
                }
                return moderate(room, onChat ? sub : path, onChat ? m.group(3) : null, body);
            case "GET metadata":
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> item : room.metadata.values()) {
                    if (query.get("key") == null || query.get("key").contains(item.get("key"))) {
                        items.add(item);
                    }
                }
                return reply(200, Collections.singletonMap("metadata", items));
            default:
                return error(404, "EntityNotFoundError", "No route " + method + " " + path);
        }
    }

    private Object[] join(Room room, Account account, String userName) {
        if (room == null) {
            return error(404, "EntityNotFoundError", "No chatroom");
        }
        User user = new User();
        user.label = nextId++;
        user.userToken = "user-" + nextId++;
        user.room = room;
        user.userId = account != null ? account.userId : null;
        user.name = account != null ? account.name : userName;
        user.role = account != null ? account.role : "NORMAL";
        room.users.put(user.label, user);
        usersByToken.put(user.userToken, user);
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("userToken", user.userToken);
        meta.put("label", user.label);
        Map<String, Object> socketInfo = new LinkedHashMap<>();
        socketInfo.put("host", "http://127.0.0.1:" + socketPort);
        socketInfo.put("path", "/socket.io");
        socketInfo.put("query", "chatId=" + room.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userMetas", Collections.singletonList(meta));
        m.put("userModel", user.json());
        m.put("socket", socketInfo);
        return reply(200, m);
    }

    private Object[] post(Room room, User caller, String type, Object content) {
        if (!"ACTIVE".equals(caller.status) || "BLOCKED".equals(caller.role)) {
            return error(403, "PermissionViolationError", "Not allowed to write");
        }
        String now = dates.format(new Date());
        if ("aggregate".equals(type)) {
            room.aggTotals.merge((String) content, 1, Integer::sum);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("createdDate", now);
            record.put("aggregated", Collections.singletonList(aggItem((String) content, 1)));
            room.aggHistory.add(record);
            broadcast(room, "agg_data", Collections.singletonMap("aggregated", record.get("aggregated")));
            return OK;
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", "msg-" + nextId++);
        message.put("type", type);
        message.put("raw".equals(type) ? "value" : "text", content);
        message.put("status", "ACTIVE");
        message.put("createdDate", now);
        message.put("creator", caller.json());
        room.messages.add(message);
        broadcast(room, "raw".equals(type) ? "raw_data" : "message", message);
        return OK;
    }

    private Object[] moderate(Room room, String what, String messageId, Map<String, Object> body) {
        switch (what) {
            case "messages":
                Map<String, Object> message = byId(room, messageId);
                if (message == null) {
                    return error(404, "EntityNotFoundError", "No message " + messageId);
                }
                message.put("status", "DELETED");
                broadcast(room, "message_remove", messageId);
                return OK;
            case "/chats/pin":
                room.pinned = byId(room, (String) body.get("messageId"));
                if (room.pinned == null) {
                    return error(404, "EntityNotFoundError", "No message");
                }
                broadcast(room, "pinned_message", Collections.singletonMap("pinnedMsg", room.pinned));
                return OK;
            case "pin":
                room.pinned = null;
                broadcast(room, "pinned_message", Collections.singletonMap("pinnedMsg", Collections.emptyMap()));
                return OK;
            default:
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("key", body.get("key"));
                item.put("value", body.get("value"));
                item.put("isPublic", body.get("isPublic"));
                if (body.get("value") == null) {
                    room.metadata.remove((String) body.get("key"));
                } else {
                    room.metadata.put((String) body.get("key"), item);
                }
                broadcast(room, "meta", Collections.singletonList(item));
                return OK;
        }
    }

    private Map<String, Object> profile(Room room) {
        Map<String, Object> m = new LinkedHashMap<>(counts(room));
        m.put("id", room.id);
        m.put("name", room.name);
        m.put("inputInterval", 3);
        m.put("chatWriteMode", room.chatWriteMode);
        m.put("pinnedMsg", room.pinned);
        List<Object> aggregated = new ArrayList<>();
        for (Map.Entry<String, Integer> e : room.aggTotals.entrySet()) {
            aggregated.add(aggItem(e.getKey(), e.getValue()));
        }
        m.put("aggregated", aggregated);
        Map<String, Object> set = new LinkedHashMap<>();
        set.put("mainImage", baseUrl() + "/stickers/main.png");
        set.put("stickers", room.stickers);
        m.put("stickers", room.stickers.isEmpty() ? Collections.emptyList() : Collections.singletonList(set));
        return m;
    }

    private static Map<String, Object> counts(Room room) {
        int guests = 0, members = 0;
        for (User user : room.users.values()) {
            if ("ACTIVE".equals(user.status)) {
                if (user.userId == null) {
                    guests++;
                } else {
                    members++;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("guestCount", guests);
        m.put("memberCount", members);
        return m;
    }

    private static Map<String, Object> aggItem(String key, int n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("n", n);
        return m;
    }

    /** Newest first, of the given type (null: all), sliced by offset and limit. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, List<String>> query, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : all) {
            if ((type == null || type.equals(item.get("type"))) && !"DELETED".equals(item.get("status"))) {
                list.add(0, item);
            }
        }
        int offset = Integer.parseInt(first(query, "offset"));
        int end = Math.min(list.size(), offset + Integer.parseInt(first(query, "limit")));
        return offset >= end ? Collections.<Map<String, Object>>emptyList() : list.subList(offset, end);
    }

    private static Map<String, Object> byId(Room room, String id) {
        for (Map<String, Object> message : room.messages) {
            if (message.get("id").equals(id)) {
                return message;
            }
        }
        return null;
    }

    private static User byUserId(Room room, String userId) {
        for (User user : room.users.values()) {
            if (userId != null && userId.equals(user.userId)) {
                return user;
            }
        }
        return null;
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                        .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
