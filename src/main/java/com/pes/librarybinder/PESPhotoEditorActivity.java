/*
 * Sits between a caller's Intent and the SDK photo editor and sets no content view of its own.
 * onCreate reads the input and output URIs from the extras. openEditor then builds a settings list
 * with the basic asset packs, that source and that destination, and launches the editor for a
 * result. When the editor returns, onActivityResult asks the media scanner to index the saved and
 * source images, whichever are present. After any result the activity finishes, so each instance
 * lasts one editor round trip.
 */
package com.pes.librarybinder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import ly.img.android.pesdk.PhotoEditorSettingsList;
import ly.img.android.pesdk.assets.filter.basic.FilterPackBasic;
import ly.img.android.pesdk.assets.font.basic.FontPackBasic;
import ly.img.android.pesdk.assets.frame.basic.FramePackBasic;
import ly.img.android.pesdk.assets.overlay.basic.OverlayPackBasic;
import ly.img.android.pesdk.assets.sticker.emoticons.StickerPackEmoticons;
import ly.img.android.pesdk.assets.sticker.shapes.StickerPackShapes;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.SaveSettings;
import ly.img.android.pesdk.ui.activity.ImgLyIntent;
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder;
import ly.img.android.pesdk.ui.model.state.UiConfigFilter;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiConfigText;

public class PESPhotoEditorActivity extends Activity {

    /**
     * Request code for the editor launch; onActivityResult only acts on results that carry this
     * value, 1.
     */
    public static int PESDK_RESULT = 1;

    private Uri inputURI;
    private Uri outputURI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get passed information
        Intent intent = getIntent();
        // Requires the starting Intent to carry extras, because getExtras() returns null when it
        // has none and this call would then fail; Helper.openPhotoEditorV1 always sets both keys.
        this.inputURI = intent.getExtras().getParcelable("inputURI");
        this.outputURI = intent.getExtras().getParcelable("outputURI");

        // log
        Log.i("PESDK-WRAPPER", "INPUT FILENAME: " + this.inputURI);

        //Open PESDK
        this.openEditor(this.inputURI, this.outputURI);
    }

    private void openEditor(Uri inputImage, Uri outputImage) {

        // inputImage has to be non-null, since toString() is called on it before the SDK ever sees
        // it.
        Log.i("PESDK-WRAPPER", "INPUT URI: " + inputImage.toString());

        PhotoEditorSettingsList settingsList = createPesdkSettingsList();

        // The editor loads from the caller's URI, and SaveSettings writes the edited image to
        // outputURI instead of a gallery folder.
        settingsList.getSettingsModel(LoadSettings.class).setSource(inputImage);

        settingsList.getSettingsModel(SaveSettings.class).setOutputToUri(outputImage);

        // Passing this activity means the result comes back to onActivityResult below, tagged with
        // PESDK_RESULT.
        new PhotoEditorBuilder(this)
                .setSettingsList(settingsList)
                .startActivityForResult(this, PESDK_RESULT);
    }

    private PhotoEditorSettingsList createPesdkSettingsList() {
        // Same asset setup as Helper.createPesdkSettingsList; openEditor adds the source and
        // output afterwards.
        PhotoEditorSettingsList settingsList = new PhotoEditorSettingsList();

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Both codes have to match; a result with any other request code skips both branches but
        // still reaches finish().
        if (resultCode == RESULT_OK && requestCode == PESDK_RESULT) {
            // Editor has saved an Image.
            Uri resultImageUri = result.getParcelableExtra(ImgLyIntent.RESULT_IMAGE_URI);
            // Either URI may be missing from the result Intent, so each one is checked for null
            // before its scan broadcast.
            Uri sourceImageUri = result.getParcelableExtra(ImgLyIntent.SOURCE_IMAGE_URI);

            // The scan broadcast asks the media store to index the file, so gallery apps list it.
            if (resultImageUri != null) {
                // scan for new image
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(resultImageUri));
            }
            if (sourceImageUri != null) {
                // scan for new image
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(sourceImageUri));
            }

            Log.i("PESDK", "Source image is located here " + sourceImageUri);
            Log.i("PESDK", "Result image is located here " + resultImageUri);

        } else if (resultCode == RESULT_CANCELED && requestCode == PESDK_RESULT) {
            // Editor was canceled
            Uri sourceURI = result.getParcelableExtra(ImgLyIntent.SOURCE_IMAGE_URI);

        }

        // Runs for a save, a cancel or an unmatched result alike, handing control back to whatever
        // started this activity.
        this.finish();
    }
}
