// Stand-in backend replacing the app's server, which can't be had: the app's BaseResponse envelope (code 1 = success, msg, response, total, servertime, isrefreshjwt).
package com.garvinex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/**
 * What a handler answers. isrefreshjwt is worked out when written: "1" when the request's token is
 * older than the seed's tokenRefreshSeconds (the app then calls GetNewToken), "-1" when a handler
 * refused a token it does not know (the app then logs out), else "0": a request with no token (a guest)
 * is refused without sending the app to login.
 */
public final class Reply {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final int code;
    final String msg;
    final Object response;
    final int total;
    boolean tokenInvalid;

    private Reply(int code, String msg, Object response, int total) {
        this.code = code;
        this.msg = msg;
        this.response = response;
        this.total = total;
    }

    public static Reply ok(Object response) {
        return new Reply(1, "成功", response, 0);
    }

    public static Reply ok(Object response, String msg) {
        return new Reply(1, msg, response, 0);
    }

    /** A page of a list with the count of all its rows. */
    public static Reply page(Object response, int total) {
        return new Reply(1, "成功", response, total);
    }

    /** A refusal: code 0 and the message the app shows. */
    public static Reply fail(String msg) {
        return new Reply(0, msg, null, 0);
    }

    /** The refusal for a missing or unknown token. */
    public static Reply loginExpired() {
        Reply r = new Reply(0, "登录已失效，请重新登录", null, 0);
        r.tokenInvalid = true;
        return r;
    }

    String toJson(Store store, Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("response", GSON.toJsonTree(response));
        o.addProperty("total", total);
        o.addProperty("servertime", System.currentTimeMillis());
        String refresh = "0";
        if (tokenInvalid) {
            if (req != null && !req.token().isEmpty()) refresh = "-1";
        } else if (req != null && store != null) {
            synchronized (store) {
                if (store.tokenDue(req.token())) refresh = "1";
            }
        }
        o.addProperty("isrefreshjwt", refresh);
        return GSON.toJson(o);
    }
}
