// Stand-in backend replacing the app's server, which can't be had: draws its picture codes as PNG (digits in a 5x7 dot font, so no system fonts are needed).
package com.garvinex.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Random;
import javax.imageio.ImageIO;

/** Draws digits into an image with light noise and gives it as a data URI (the app cuts at the comma and decodes the rest). */
final class Captcha {
    private static final String[] FONT = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    private Captcha() {
    }

    /** Draws one digit with its top-left corner at (x, y), each dot scale pixels wide. */
    static void digit(BufferedImage img, char c, int x, int y, int scale, int rgb) {
        String rows = FONT[c - '0'];
        for (int i = 0; i < rows.length(); i++) {
            if (rows.charAt(i) != '1') continue;
            int px = x + (i % 5) * scale, py = y + (i / 5) * scale;
            for (int dx = 0; dx < scale; dx++)
                for (int dy = 0; dy < scale; dy++)
                    if (px + dx < img.getWidth() && py + dy < img.getHeight()) img.setRGB(px + dx, py + dy, rgb);
        }
    }

    static BufferedImage canvas(int w, int h, Random random) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                img.setRGB(x, y, random.nextInt(12) == 0 ? 0xB0B0B0 : 0xF4F4F4);
        return img;
    }

    /** A row of digits, as the picture code of GetCodeImage. */
    static String row(String digits, Random random) {
        int scale = 4, w = digits.length() * 7 * scale + 2 * scale, h = 11 * scale;
        BufferedImage img = canvas(w, h, random);
        for (int i = 0; i < digits.length(); i++)
            digit(img, digits.charAt(i), scale + i * 7 * scale, 2 * scale + random.nextInt(2 * scale), scale, 0x203060);
        return dataUri(img);
    }

    static String dataUri(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
