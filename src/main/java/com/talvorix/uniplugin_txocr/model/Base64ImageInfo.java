package com.talvorix.uniplugin_txocr.model;

/**
 * A compressed image: its base64, the compressed size and the original size, in KB.
 */
public class Base64ImageInfo {
    private final String base64;
    private final int compressedSize;
    private final int originalSize;

    /**
     * Sizes are whole KB, rounded down, as compressBase64Image computes them.
     */
    public Base64ImageInfo(String base64, int compressedSize, int originalSize) {
        this.base64 = base64;
        this.compressedSize = compressedSize;
        this.originalSize = originalSize;
    }

    public String getBase64() {
        return base64;
    }

    public int getCompressedSize() {
        return compressedSize;
    }

    public int getOriginalSize() {
        return originalSize;
    }
}
