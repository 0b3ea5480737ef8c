/*
 * Launches the image SDK's screens from a host Activity. The camera preview sends captured and
 * edited photos to folders in the gallery. The photo and video editors are reached through two
 * wrapper activities, which are given input and output URIs. The camera path builds a settings
 * list here and starts the SDK directly. The editor paths only pack values into Intent extras,
 * which the wrapper activities read back under the same key names. The Activity passed to the
 * constructor is the launch context for every path.
 */
package com.pes.librarybinder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import ly.img.android.pesdk.PhotoEditorSettingsList;
import ly.img.android.pesdk.assets.filter.basic.FilterPackBasic;
import ly.img.android.pesdk.assets.font.basic.FontPackBasic;
import ly.img.android.pesdk.assets.frame.basic.FramePackBasic;
import ly.img.android.pesdk.assets.overlay.basic.OverlayPackBasic;
import ly.img.android.pesdk.assets.sticker.emoticons.StickerPackEmoticons;
import ly.img.android.pesdk.assets.sticker.shapes.StickerPackShapes;
import ly.img.android.pesdk.backend.model.state.CameraSettings;
import ly.img.android.pesdk.backend.model.state.SaveSettings;
import ly.img.android.pesdk.ui.activity.CameraPreviewBuilder;
import ly.img.android.pesdk.ui.model.state.UiConfigFilter;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiConfigText;

public class Helper {


    /**
     * Request code for the camera launch; this class handles no result, so the host Activity has
     * to look for this value, 1, in its own onActivityResult.
     */
    private static int PESDK_RESULT = 1;

    /**
     * Kept for the lifetime of this object and used both to build Intents and to start every
     * activity.
     */
    private Activity pActivity;


    public Helper(Activity activity){
        this.pActivity = activity;
    }

    public void StartCameraPreview() {

        PhotoEditorSettingsList settingsList = createPesdkSettingsList();
        // The gallery paths are relative to DCIM, so camera shots and edited photos land in two
        // separate folders.
        settingsList.getSettingsModel(CameraSettings.class)
                .setOutputToGallery(Environment.DIRECTORY_DCIM + "/PESDKLibrary_camera");

        settingsList.getSettingsModel(SaveSettings.class)
                .setOutputToGallery(Environment.DIRECTORY_DCIM + "/PESDKLibrary_editor");

        // The host Activity is both the context for the builder and the one the camera result is
        // delivered to.
        new CameraPreviewBuilder(pActivity)
                .setSettingsList(settingsList)
                .startActivityForResult(pActivity, PESDK_RESULT);

    }
    /**
     * The extra keys "inputURI" and "outputURI" have to match the keys read in
     * PESPhotoEditorActivity.onCreate; startActivity asks for no result, so nothing comes back to
     * the host.
     */
    public void openPhotoEditorV1(Uri inputURI, Uri outputURI) {

        Intent intent = new Intent(pActivity, PESPhotoEditorActivity.class);
        intent.putExtra("inputURI", inputURI);
        intent.putExtra("outputURI", outputURI);

        pActivity.startActivity(intent);
    }

    /**
     * maxDurationMillisec is compared with the length of the exported video in
     * PESVideoEditorActivity, and exceedDurationMessage is the toast text shown when an export
     * runs longer than that.
     */
    public void openVideoEditorV1(int maxDurationMillisec, String exceedDurationMessage, Uri inputURI, Uri outputURI) {

        Intent intent = new Intent(pActivity, PESVideoEditorActivity.class);
        intent.putExtra("inputURI", inputURI);
        intent.putExtra("outputURI", outputURI);
        intent.putExtra("maxDurationMillisec", maxDurationMillisec);
        intent.putExtra("exceedDurationMessage", exceedDurationMessage);

        pActivity.startActivity(intent);
    }

    /*
    * createPesdkSettingsList
    * Helper method that setups the editor
    * */

    private PhotoEditorSettingsList createPesdkSettingsList() {
        // Gives each tool its basic asset pack: filter, text font, frame, overlay, and the
        // emoticon and shape sticker categories; callers then add their own source and output
        // settings to the list returned.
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
}
