/*
 * Wraps the SDK video editor with a cap on export size and a limit on length. onCreate reads the
 * URIs, the maximum duration and a message from the extras. openEditor then launches the editor
 * with the basic assets and the always-export mode, and lowers the export size for large sources.
 * onActivityResult measures the exported file. If it runs longer than the limit, the message is
 * shown and the editor reopens on the same input and output; otherwise the media scanner is asked
 * to index the files and the activity finishes. The URIs and limits stay in fields so that every
 * reopen can reuse them. Below Android 4.3 only a toast is shown.
 */
package com.pes.librarybinder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import ly.img.android.pesdk.VideoEditorSettingsList;
import ly.img.android.pesdk.assets.filter.basic.FilterPackBasic;
import ly.img.android.pesdk.assets.font.basic.FontPackBasic;
import ly.img.android.pesdk.assets.frame.basic.FramePackBasic;
import ly.img.android.pesdk.assets.overlay.basic.OverlayPackBasic;
import ly.img.android.pesdk.assets.sticker.emoticons.StickerPackEmoticons;
import ly.img.android.pesdk.assets.sticker.shapes.StickerPackShapes;
import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.constant.OutputMode;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.SaveSettings;
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings;
import ly.img.android.pesdk.ui.activity.ImgLyIntent;
import ly.img.android.pesdk.ui.activity.VideoEditorBuilder;
import ly.img.android.pesdk.ui.model.state.UiConfigFilter;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.utils.ThreadUtils;

public class PESVideoEditorActivity extends Activity {


    /**
     * Request code for every editor launch, including each reopen after a too-long export, so
     * every result reaches the same branch.
     */
    public static int VESDK_RESULT = 1;
    /**
     * Longest side allowed for the export, in pixels; it is a float so that the scale divisions
     * below are done in floating point.
     */
    private static float MAX_SIZE = 1920;
    private Uri inputURI;
    private Uri outputURI;
    /**
     * Read with getInt, so a missing key gives 0; then any export whose measured duration is
     * positive counts as too long.
     */
    private int maxDurationMillisec;
    private String exceedDurationMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get passed information
        Intent intent = getIntent();
        // Requires the starting Intent to carry extras; Helper.openVideoEditorV1 sets all four
        // keys.
        this.inputURI = intent.getExtras().getParcelable("inputURI");
        this.outputURI = intent.getExtras().getParcelable("outputURI");
        this.maxDurationMillisec = intent.getExtras().getInt("maxDurationMillisec");
        this.exceedDurationMessage = intent.getExtras().getString("exceedDurationMessage");

        //Open PESDK

        this.openEditor(inputURI, outputURI);

    }

    private VideoEditorSettingsList createVesdkSettingsList() {
        VideoEditorSettingsList settingsList = new VideoEditorSettingsList();

        settingsList.getSettingsModel(UiConfigFilter.class)
                .setFilterList(FilterPackBasic.getFilterPack());

        settingsList.getSettingsModel(UiConfigText.class)
                .setFontList(FontPackBasic.getFontPack());

        settingsList.getSettingsModel(UiConfigFrame.class)
                .setFrameList(FramePackBasic.getFramePack());

        settingsList.getSettingsModel(UiConfigOverlay.class)
                .setOverlayList(OverlayPackBasic.getOverlayPack());

        settingsList.getSettingsModel(UiConfigSticker.class)
                .setStickerLists(
                        StickerPackEmoticons.getStickerCategory(),
                        StickerPackShapes.getStickerCategory()
                );

        return settingsList;
    }

    private void openEditor(Uri inputVideo, Uri outputVideo) {
        // The video editor needs API 18; below that the else branch only shows a toast and never
        // calls finish().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            VideoEditorSettingsList settingsList = createVesdkSettingsList();

            settingsList.getSettingsModel(LoadSettings.class).setSource(inputVideo);
            settingsList.getSettingsModel(SaveSettings.class).setOutputToUri(outputVideo);
            // EXPORT_ALWAYS is set on the same SaveSettings model that holds outputVideo.
            settingsList.getSettingsModel(SaveSettings.class).setOutputMode(OutputMode.EXPORT_ALWAYS);

            /*
             * Scale video down so that neither side exceeds MAX_SIZE
             */
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(this, inputVideo);
                // extractMetadata returns null for a missing key and parseInt then throws; the
                // catch below skips resizing, and the editor opens with its default export size.
                int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                // Only sources with a side above 1920 are scaled; a 1920x1080 video keeps its
                // size.
                if (width > MAX_SIZE || height > MAX_SIZE){
                    float widthScale = MAX_SIZE / width;
                    float heightScale = MAX_SIZE / height;
                    // The smaller ratio fits both sides, e.g. 3840x2160 gives ratios 0.5 and about
                    // 0.889, scale 0.5, export 1920x1080; a portrait 1080x2400 gives about 1.78
                    // and 0.8, so the export is 864x1920.
                    float scale = Math.min(widthScale, heightScale);
                    if (scale < 1){
                        // The int casts truncate toward zero, so a scaled side never exceeds
                        // MAX_SIZE.
                        ImageSize size = new ImageSize(
                                (int) (width * scale),
                                (int) (height * scale)
                        );
                        settingsList.getSettingsModel(VideoEditorSaveSettings.class).setExportSize(size);
                    }
                }
            } catch (Exception e) {
                // A failed probe is only logged, and the editor still opens with whatever settings
                // were set before the failure.
                Log.i("PESDK", e.toString());
                e.printStackTrace();
            } finally {
                // release() runs whether or not the probe succeeded; the catch is needed because
                // release() declares IOException, which is ignored here.
                try { retriever.release(); } catch (java.io.IOException ignored) { }
            }

            // Reached after the probe whether it succeeded or failed, so the editor always opens
            // on supported devices.
            new VideoEditorBuilder(this)
                    .setSettingsList(settingsList)
                    .startActivityForResult(this, VESDK_RESULT);
        } else {
            Toast.makeText(this, "Video support needs Android 4.3", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Only a saved export with the matching request code is measured; cancels and other codes
        // skip the duration check.
        if (resultCode == RESULT_OK && requestCode == VESDK_RESULT) {
            // Editor has saved a video.
            Uri resultImageUri = result.getParcelableExtra(ImgLyIntent.RESULT_IMAGE_URI);
            // Either URI may be missing; the scans below check each one for null.
            Uri sourceImageUri = result.getParcelableExtra(ImgLyIntent.SOURCE_IMAGE_URI);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // The duration is measured on the exported file, not on the source. Without a result
            // URI or its duration, the export is taken as it is.
            long duration = 0;
            try {
                retriever.setDataSource(this, resultImageUri);
                // METADATA_KEY_DURATION is in milliseconds, the same unit as maxDurationMillisec.
                duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                Log.i("PESDK", e.toString());
            } finally {
                try { retriever.release(); } catch (java.io.IOException ignored) { }
            }

            // duration check
            if (duration > maxDurationMillisec) {
                // The comparison is strict: with a limit of 15000, an export of 15001 ms is
                // rejected and one of exactly 15000 ms passes.
                Toast.makeText(this, exceedDurationMessage, Toast.LENGTH_LONG).show();

                // onActivityResult already runs on the main thread, so runOnUiThread runs the
                // reopen at once instead of queueing it.
                runOnUiThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        // Reopens on the original source rather than the too-long export, with the
                        // same output URI as before.
                        openEditor(inputURI, outputURI);
                    }
                });

                // Returning skips the scans and finish(), which keeps this activity alive to
                // receive the result of the reopened editor.
                return;

            }

            // Scanning happens only once the export is within the limit, so a rejected export is
            // never broadcast here.
            if (resultImageUri != null) {
                // scan for new video
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(resultImageUri));
            }
            if (sourceImageUri != null) {
                // scan for new video
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(sourceImageUri));
            }

            Log.i("PESDK", "Source video is located here " + sourceImageUri);
            Log.i("PESDK", "Result video is located here " + resultImageUri);

        } else if (resultCode == RESULT_CANCELED && requestCode == VESDK_RESULT) {
            // Editor was canceled
            Uri sourceURI = result.getParcelableExtra(ImgLyIntent.SOURCE_IMAGE_URI);

        }

        // Reached after an export within the limit, a cancel or an unmatched result, but never
        // after a rejected export, which returns above.
        this.finish();
    }

}
