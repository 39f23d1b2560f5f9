// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.holder.ImageHolder;
import com.tencent.ocr.sdk.holder.PreviewSurfaceCallback;
import com.tencent.ocr.sdk.utils.Logger;
import com.tencent.ocr.sdk.view.MaskView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The camera page's views: preview, mask, title bar with back, capture and album buttons. */
public class OcrDetectFragment extends BaseFragment {
    static final int PICK_IMAGE = 1;
    public Button backButton, albumButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        FrameLayout root = new FrameLayout(activity);
        SurfaceView preview = new SurfaceView(activity);
        preview.getHolder().addCallback(new PreviewSurfaceCallback(this));
        root.addView(preview);
        maskView = new MaskView(activity);
        maskView.setMaskTips(tipsText);
        root.addView(maskView);

        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(ui.themeColor);
        bar.setVisibility(ui.showTitleBar ? View.VISIBLE : View.GONE);
        backButton = new Button(activity);
        backButton.setText(R.string.ocr_back);
        backButton.setOnClickListener(new BackClickListener(this));
        bar.addView(backButton);
        TextView title = new TextView(activity);
        title.setText(ui.navTitle != null ? ui.navTitle : getString(R.string.ocr_title));
        title.setTextColor(ui.hintTextSuccessColor);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        captureButton = new Button(activity);
        captureButton.setText(R.string.ocr_capture);
        captureButton.setOnClickListener(v -> capture());
        captureButton.setVisibility(detectMode == 2 ? View.GONE : View.VISIBLE);
        root.addView(captureButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        albumButton = new Button(activity);
        albumButton.setText(R.string.ocr_album);
        albumButton.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE));
        albumButton.setVisibility(ui.albumEnable ? View.VISIBLE : View.GONE);
        root.addView(albumButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        ImageHolder holder = new ImageHolder();
        holder.uri = data.getData();
        holder.callback = new HolderCallback(this);
        holder.file = new File(getActivity().getCacheDir(), "ocr_album_" + System.currentTimeMillis());
        try (InputStream in = getActivity().getContentResolver().openInputStream(holder.uri)) {
            Files.copy(in, holder.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            Logger.Holder.INSTANCE.info("OcrDetectFragment", "can not copy album image: " + e);
            return;
        }
        sendAlbumImage(holder);
    }
}
