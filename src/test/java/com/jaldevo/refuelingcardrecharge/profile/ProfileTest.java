package com.jaldevo.refuelingcardrecharge.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jaldevo.refuelingcardrecharge.AppTest;
import com.jaldevo.refuelingcardrecharge.MainActivity;
import com.jaldevo.refuelingcardrecharge.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the profile group: the personal tab, the screens it opens, and a picture handed back for the camera, album and crop. */
public abstract class ProfileTest extends AppTest {

    static View personal(String mobile) {
        MainActivity main = main(mobile, "abc123456");
        click(main, R.id.rb_main_personal);
        return main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    /** Clicks a view of the root and starts the screen it opens, which must be of this type. */
    static <T extends Activity> T open(View root, int id, Class<T> type) {
        click(root.findViewById(id));
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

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
