// Stand-in shop server: the member and login API. A login with a known token answers with Set-Cookie auth=<session>;
// the session cookie then identifies the member on later requests.
package com.torlanix.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class MemberHandler implements ShopServer.Handler {
    private final ShopServer server;
    /** Session token -> member id. */
    final Map<String, String> sessions = new HashMap<>();

    MemberHandler(ShopServer server) {
        this.server = server;
    }

    JsonObject member(String key, String value) {
        for (JsonElement m : server.shop.getAsJsonArray("members")) {
            JsonElement field = m.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** The member whose session the request's auth cookie names, or null. */
    JsonObject sessionMember(ShopServer.Request request) {
        String memberId = sessions.get(request.cookie("auth"));
        return memberId == null ? null : member("MemberId", memberId);
    }

    ShopServer.Reply login(JsonObject member) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, member.get("MemberId").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("ReturnCode", "API0001");
        body.addProperty("Message", "");
        return ShopServer.Reply.json(body).setCookie("auth=" + session + "; Path=/; HttpOnly");
    }

    static ShopServer.Reply refused(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("ReturnCode", "API0002");
        body.addProperty("Message", message);
        return ShopServer.Reply.json(body);
    }

    @Override
    public ShopServer.Reply handle(ShopServer.Request request) {
        if (request.path.equals("/member/thirdparty/login")) {
            JsonObject member = member("ThirdPartyToken", request.params.get("accessToken"));
            return member == null ? refused("unknown account") : login(member);
        }
        return null;
    }
}
