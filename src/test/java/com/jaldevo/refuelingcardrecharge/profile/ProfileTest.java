package com.jaldevo.refuelingcardrecharge.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.net.Uri;

import com.jaldevo.refuelingcardrecharge.AppTest;
import com.jaldevo.refuelingcardrecharge.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the profile group: a picture handed back for the camera, album and crop. */
public abstract class ProfileTest extends AppTest {

    static void picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks a picture through CameraUtils' dialog (camera or album row), then crops it: the camera, album and crop apps' parts are played here. */
    static void pickPicture(Activity screen, int imageId, boolean camera) throws IOException {
        click(screen, imageId);
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(camera ? R.id.tv_dialog_camera : R.id.tv_dialog_album));
        Intent pick = started();
        File taken = new File(app().getExternalCacheDir(), camera ? "camera.jpg" : "album.png");
        picture(taken);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(taken)));
        Intent crop = started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }
}
