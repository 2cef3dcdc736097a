// Stand-in shop server: the track server's collect endpoint. Takes each analytics hit (its form fields, kept with the
// server's requests) and answers "ok".
package com.torlanix.stub;

class AnalyticsHandler implements ShopServer.Handler {
    static final String TRACK_HOST = "track.shoptrack.example";

    @Override
    public ShopServer.Reply handle(ShopServer.Request request) {
        if (request.host.equals(TRACK_HOST) && request.path.equals("/collect") && request.method.equals("POST")) {
            return ShopServer.Reply.json("\"ok\"");
        }
        return null;
    }
}
