package com.talvorix.uniplugin_txocr.b;

/**
 * A compressed image: its base64, the compressed size and the original size, in KB.
 */
public class a {
    private final String base64;
    private final int compressedSize;
    private final int originalSize;

    public a(String base64, int compressedSize, int originalSize) {
        this.base64 = base64;
        this.compressedSize = compressedSize;
        this.originalSize = originalSize;
    }

    public String a() {
        return base64;
    }

    public int b() {
        return compressedSize;
    }

    public int c() {
        return originalSize;
    }
}
