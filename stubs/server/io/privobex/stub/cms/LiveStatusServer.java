// Stand-in for the Privobex live-status socket: a Socket.IO 2 server (websocket) on 127.0.0.1. A viewer
// connects with the query live=<broadcast id> and emits "join"; it gets the broadcast's state as a
// "data" live_events message, and every viewer of the broadcast gets the viewer count as a "stat"
// live_stat ccu message. end(id) tells the broadcast's viewers that it has ended.
package io.privobex.stub.cms;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LiveStatusServer {
    private final Map<String, Long> startTimes = new ConcurrentHashMap<>();
    private final SocketIOServer server;
    private final int port;

    LiveStatusServer() throws IOException {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addEventListener("join", Object.class, (client, data, ack) -> {
            String id = client.getHandshakeData().getSingleUrlParam("live");
            client.joinRoom(id);
            Long start = startTimes.get(id);
            client.sendEvent("data", "live_events", id, start == null ? Map.of("eventState", "ended")
                    : Map.of("broadcastStartTime", start, "broadcastingState", "live"));
            server.getRoomOperations(id).sendEvent("stat", "live_stat", id,
                    Map.of("type", "ccu", "value", server.getRoomOperations(id).getClients().size()));
        });
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    void started(String id, long startTime) {
        startTimes.put(id, startTime);
    }

    void end(String id) {
        startTimes.remove(id);
        server.getRoomOperations(id).sendEvent("data", "live_events", id, Map.of("eventState", "ended"));
    }

    void stop() {
        server.stop();
    }
}
