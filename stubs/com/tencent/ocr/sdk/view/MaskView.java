// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/** Draws the card frame over the preview, and the tips below it. */
public class MaskView extends View {
    public final Paint linePaint = new Paint();
    public final Paint tipsPaint = new Paint();
    public String tips;
    private final Rect rect = new Rect();
    private int previewWidth, previewHeight;

    public MaskView(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6);
        linePaint.setColor(Color.WHITE);
        tipsPaint.setTextSize(42);
        tipsPaint.setTextAlign(Paint.Align.CENTER);
        tipsPaint.setColor(Color.WHITE);
    }

    /** The card frame: a centred card shape in the preview, even-aligned for NV21. */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        int w = Math.min(width * 85 / 100, height * 85 / 100 * 1586 / 1000) & ~1;
        int h = (w * 1000 / 1586) & ~1;
        int left = ((width - w) / 2) & ~1, top = ((height - h) / 2) & ~1;
        rect.set(left, top, left + w, top + h);
        invalidate();
    }

    /** The card frame in preview (camera frame) coordinates. */
    public Rect getPreViewRect() {
        return rect;
    }

    public void setMaskTips(String tips) {
        this.tips = tips;
        invalidate();
    }

    public void setMaskTipsColor(int color) {
        tipsPaint.setColor(color);
        invalidate();
    }

    public void setLinePaintColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (previewWidth == 0) return;
        float sx = getWidth() / (float) previewWidth, sy = getHeight() / (float) previewHeight;
        canvas.drawRect(rect.left * sx, rect.top * sy, rect.right * sx, rect.bottom * sy, linePaint);
        if (tips != null) canvas.drawText(tips, getWidth() / 2f, rect.bottom * sy + 80, tipsPaint);
    }
}
