// Stand-in shop server: the member and login API. A login with a known token answers with Set-Cookie auth=<session>;
// the session cookie then identifies the member on later requests. Login: phone and account checks, password login
// (a wrong password is refused), registration of new members, Facebook login and the third-party token check; the
// login ad, auth info and each member's traced sale pages are in login.json.
package com.torlanix.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class MemberHandler implements ShopServer.Handler {
    private final ShopServer server;
    /** Session token -> member id. */
    final Map<String, String> sessions = new HashMap<>();

    private final JsonObject login;

    MemberHandler(ShopServer server) {
        this.server = server;
        try (InputStream in = MemberHandler.class.getResourceAsStream("login.json")) {
            login = ShopServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
        return login(member, "API0001");
    }

    ShopServer.Reply login(JsonObject member, String returnCode) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, member.get("MemberId").getAsString());
        server.carts.takeVisitorCart(member.get("MemberId").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("ReturnCode", returnCode);
        body.addProperty("Message", "");
        return ShopServer.Reply.json(body).setCookie("auth=" + session + "; Path=/; HttpOnly");
    }

    static ShopServer.Reply refused(String message) {
        return code("API0002", message);
    }

    static ShopServer.Reply code(String returnCode, String message) {
        return ShopServer.Reply.json(result(returnCode, message));
    }

    static JsonObject result(String returnCode, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("ReturnCode", returnCode);
        body.addProperty("Message", message);
        return body;
    }

    /** The member of a phone number or e-mail address. */
    JsonObject account(String account) {
        JsonObject member = member("CellPhone", account);
        return member != null ? member : member("Email", account);
    }

    @Override
    public ShopServer.Reply handle(ShopServer.Request request) {
        if (request.path.equals("/member/thirdparty/login")) {
            JsonObject member = member("ThirdPartyToken", request.params.get("accessToken"));
            return member == null ? refused("unknown account") : login(member);
        }
        String account = request.params.get("account");
        switch (request.path) {
            case "/member/login/checkphone":
                if (request.params.get("deviceId") == null || request.params.get("deviceId").isEmpty()) {
                    return code("API3029", "Your device cannot be identified.");
                }
                return account(request.params.get("phone")) != null ? code("API3021", "")
                        : code("API3022", "This number is not registered yet. Register now?");
            case "/member/login/checkaccount":
                if (account(account) != null) {
                    return code("API3033", "This account is registered. Log in with its password?");
                }
                return account.matches("09\\d{8}|[^@\\s]+@[^@\\s]+\\.[a-z]+") ? code("API3031", "")
                        : code("API3032", "Please enter a mobile number or an e-mail address.");
            case "/member/login/password": {
                JsonObject member = account(account);
                if (member == null) {
                    return refused("Unknown account.");
                }
                return member.get("Password").getAsString().equals(request.params.get("password")) ? login(member)
                        : refused("Wrong password.");
            }
            case "/member/register":
                return register(request);
            case "/member/facebook/login": {
                JsonObject member = member("FacebookToken", request.params.get("accessToken"));
                return member == null ? code("API3149", "This Facebook account is not a member.") : login(member, "API3141");
            }
            case "/facebook/member/check":
                return member("FacebookToken", request.params.get("accessToken")) != null ? code("API3101", "")
                        : code("API3103", "");
            case "/member/thirdparty/check": {
                JsonObject member = member("ThirdPartyToken", request.params.get("token"));
                if (member == null) {
                    return code("API3202", "Your partner login has expired. Please authorise again.");
                }
                JsonObject body = result("API0001", "");
                JsonObject data = new JsonObject();
                data.add("Token", member.get("ThirdPartyToken"));
                body.add("Data", data);
                return ShopServer.Reply.json(body);
            }
            case "/member/thirdparty/authinfo": {
                JsonObject body = result("API0001", "");
                body.add("Data", login.get("thirdPartyAuth"));
                return ShopServer.Reply.json(body);
            }
            case "/layout/templates":
                // The ad's picture is served from this server (its address is not known before it starts).
                return ShopServer.Reply.json(login.get("loginAd").toString().replace("{server}", server.url().substring(5)));
            case "/member/trace/merge":
            case "/member/trace/list": {
                JsonObject member = sessionMember(request);
                if (member == null) {
                    return new ShopServer.Reply(401, refused("not logged in").body);
                }
                if (request.path.endsWith("merge")) {
                    return ShopServer.Reply.json("\"merged\"");
                }
                JsonObject body = new JsonObject();
                JsonElement traces = login.getAsJsonObject("traces").get(member.get("MemberId").getAsString());
                body.add("data", traces == null ? new com.google.gson.JsonArray() : traces);
                return ShopServer.Reply.json(body);
            }
            default:
                return null;
        }
    }

    /** A new member with a password (at least 6 characters), bound to a Facebook or third-party token if given. */
    private ShopServer.Reply register(ShopServer.Request request) {
        String account = request.params.get("account");
        if (account(account) != null) {
            return refused("This account is already registered.");
        }
        if (request.params.get("password").length() < 6) {
            return refused("The password needs at least 6 characters.");
        }
        JsonObject member = new JsonObject();
        member.addProperty("MemberId", String.format("M%04d", server.shop.getAsJsonArray("members").size() + 1));
        member.addProperty("Name", account);
        member.addProperty(account.contains("@") ? "Email" : "CellPhone", account);
        member.addProperty("Password", request.params.get("password"));
        for (String token : new String[]{"facebookToken", "thirdPartyToken"}) {
            String value = request.params.get(token);
            if (value != null && !value.isEmpty()) {
                member.addProperty(token.equals("facebookToken") ? "FacebookToken" : "ThirdPartyToken", value);
            }
        }
        server.shop.getAsJsonArray("members").add(member);
        return login(member);
    }
}
