// Stand-in backend replacing the app's server, which can't be had: verification codes (SMS, voice call, picture codes) and their checks.
package com.garvinex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * SMS and voice codes are not sent anywhere: the store keeps them ({@link Store#lastCode}) and they
 * are printed, as the SMS gateway's outbox would show them.
 */
final class CodeEndpoints {
    private CodeEndpoints() {
    }

    static void register(Backend b) {
        b.route("/CommAPI/Comm/SendPhoneCode_V2", (req, s) -> send(req, s, "sms"));
        b.route("/CommAPI/Comm/SendVoiceCode", (req, s) -> send(req, s, "voice"));
        b.route("/CommAPI/Comm/ValidateCode", CodeEndpoints::validate);
        b.route("/CommAPI/Comm/GetCodeImage", CodeEndpoints::codeImage);
        b.route("/CommAPI/Comm/GetVerificationCode", CodeEndpoints::selectCaptcha);
        b.route("/CommAPI/Comm/VerificationImgCode", CodeEndpoints::checkSelectCaptcha);
    }

    /** SendPhoneCode_V2 (phone, nationCode, type) and SendVoiceCode (phone, nationCode): a 6-digit code, answered with its codeID. */
    static Reply send(Req req, Store s, String channel) {
        String phone = req.get("phone").trim(), nation = req.get("nationCode").trim();
        if (phone.isEmpty()) return Reply.fail("请输入手机号");
        if (!Store.validPhone(phone, nation)) return Reply.fail("请输入正确的手机号");
        Store.SentCode c = s.newCode(phone, channel, s.digits(6), s.seed.codeExpireMinutes);
        System.out.println("[backend] " + channel + " code for +" + (nation.isEmpty() ? "86" : nation) + " " + phone + ": " + c.code);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("codeID", c.codeID);
        r.put("expireMiute", s.seed.codeExpireMinutes);
        return Reply.ok(r, "验证码已发送");
    }

    /** ValidateCode (codeID, code, type): type 1 checks a picture code, 2 an SMS code, 3 a voice code; a right SMS/voice code marks its phone verified. */
    static Reply validate(Req req, Store s) {
        String type = req.get("type"), code = req.get("code").trim();
        if (code.isEmpty()) return Reply.fail("请输入验证码");
        Store.SentCode c;
        try {
            c = s.codes.get(Integer.parseInt(req.get("codeID").trim()));
        } catch (NumberFormatException e) {
            c = null;
        }
        String channel = "1".equals(type) ? "image" : "3".equals(type) ? "voice" : "2".equals(type) ? "sms" : null;
        if (channel == null) return Reply.fail("验证码类型错误");
        if (c == null || !channel.equals(c.channel) || c.used) return Reply.fail("验证码已失效，请重新获取");
        if (System.currentTimeMillis() > c.expiresAt) return Reply.fail("验证码已过期，请重新获取");
        if (!c.code.equalsIgnoreCase(code)) return Reply.fail("验证码错误");
        c.used = true;
        if (!"image".equals(channel)) s.verifiedPhones.put(c.phone, System.currentTimeMillis());
        return Reply.ok(null, "验证成功");
    }

    /** GetCodeImage: a 4-digit picture code (imgCodeBase64, codeID), checked by ValidateCode type 1. */
    static Reply codeImage(Req req, Store s) {
        Store.SentCode c = s.newCode(null, "image", s.digits(4), s.seed.codeExpireMinutes);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("imgCodeBase64", Captcha.row(c.code, s.random));
        r.put("codeID", c.codeID);
        return Reply.ok(r);
    }

    /** GetVerificationCode: a picture with 4 digits scattered over it and the 3 to click in order (base64, id, str). */
    static Reply selectCaptcha(Req req, Store s) {
        int scale = 5, w = 300, h = 150, cw = 5 * scale, ch = 7 * scale;
        BufferedImage img = Captcha.canvas(w, h, s.random);
        Store.SelectCaptcha cap = new Store.SelectCaptcha();
        cap.id = UUID.randomUUID().toString();
        StringBuilder used = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            char d;
            do d = (char) ('0' + s.random.nextInt(10)); while (used.indexOf(String.valueOf(d)) >= 0);
            used.append(d);
            int x = i * (w / 4) + s.random.nextInt(w / 4 - cw), y = s.random.nextInt(h - ch);
            Captcha.digit(img, d, x, y, scale, 0x202020);
            if (i < 3) {
                cap.chars.add(String.valueOf(d));
                cap.boxes.add(new int[]{x, y, x + cw, y + ch});
            }
        }
        // the order to click is not the order drawn
        for (int i = 2; i > 0; i--) {
            int j = s.random.nextInt(i + 1);
            String t = cap.chars.get(i); cap.chars.set(i, cap.chars.get(j)); cap.chars.set(j, t);
            int[] b = cap.boxes.get(i); cap.boxes.set(i, cap.boxes.get(j)); cap.boxes.set(j, b);
        }
        s.captchas.put(cap.id, cap);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("base64", Captcha.dataUri(img));
        r.put("id", cap.id);
        r.put("str", cap.chars);
        return Reply.ok(r);
    }

    /** VerificationImgCode (id, pointData = [{"xPoint","yPoint"}...] in picture pixels): each tap must hit its character, in order (a few pixels of slack). */
    static Reply checkSelectCaptcha(Req req, Store s) {
        Store.SelectCaptcha cap = s.captchas.get(req.get("id"));
        if (cap == null || cap.used) return Reply.fail("验证已失效，请刷新后重试");
        JsonArray points;
        try {
            JsonElement el = JsonParser.parseString(req.get("pointData"));
            points = el.isJsonArray() ? el.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            points = new JsonArray();
        }
        cap.used = true; // one try per picture, as a real check allows
        if (points.size() != cap.boxes.size()) return Reply.fail("验证失败，请依次点击图片文字");
        for (int i = 0; i < points.size(); i++) {
            JsonObject p = points.get(i).getAsJsonObject();
            double x, y;
            try {
                x = Double.parseDouble(p.get("xPoint").getAsString());
                y = Double.parseDouble(p.get("yPoint").getAsString());
            } catch (RuntimeException e) {
                return Reply.fail("验证失败，请依次点击图片文字");
            }
            int[] b = cap.boxes.get(i);
            if (x < b[0] - 6 || x > b[2] + 6 || y < b[1] - 6 || y > b[3] + 6) return Reply.fail("验证失败，请依次点击图片文字");
        }
        return Reply.ok(null, "验证成功");
    }
}
