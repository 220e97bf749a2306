/*
 * Runs the flow of picking or capturing an image and then cropping it. CameraDialog starts either
 * the camera (TAKE_PHOTO) or the gallery (CHOOSE_PHOTO); the activity's result handling must pass
 * the image on to cropPhoto (CROP_PHOTO), and the square JPEG is written to outputUri. The Uris
 * are static fields, so only one flow can run at a time and a new flow overwrites the previous
 * values.
 */
package com.jaldevo.refuelingcardrecharge.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;

import com.jaldevo.refuelingcardrecharge.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CameraUtils {
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_PHOTO = 2;
    public static final int CROP_PHOTO = 3;

    /**
     * Set by openCamera. The camera writes the photo to this Uri, so after TAKE_PHOTO returns, the
     * result Intent may carry no data and this field has to be used instead.
     */
    public static Uri imageUri;
    /**
     * Set by cropPhoto; the cropped image is read from this file, not from the result Intent.
     */
    public static Uri outputUri;
    public static String imagePath;
    public static boolean isClickCamera;

    /**
     * 拍照 / 从相册选择 底部弹框
     */
    public static void CameraDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_camera, null);
        view.findViewById(R.id.tv_dialog_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openCamera(activity);
            }
        });
        view.findViewById(R.id.tv_dialog_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, CHOOSE_PHOTO);
            }
        });
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DialogUtils.showBottom(dialog, view);
    }

    private static void openCamera(Activity activity) {
        File file = new File(activity.getExternalCacheDir(), "camera.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, ProviderUtil.getFileProviderName(activity), file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 裁剪图片，结果写到 outputUri
     */
    public static void cropPhoto(Activity activity, Uri uri) {
        outputUri = Uri.fromFile(new File(activity.getExternalCacheDir(), "crop.jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // An aspect of 1 by 1 asks for a square crop, and return-data false makes the crop app
        // write to EXTRA_OUTPUT instead of returning a bitmap in the Intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, CROP_PHOTO);
    }

    public static void handleImageOnKitKat(Activity activity, Intent data) {
        // data must be the non-null Intent from the CHOOSE_PHOTO result; both handle methods do
        // exactly the same thing.
        cropPhoto(activity, data.getData());
    }

    public static void handleImageBeforeKitKat(Activity activity, Intent data) {
        cropPhoto(activity, data.getData());
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG, and Base64 adds another third, so 300 KB of JPEG
        // becomes about 400 KB of text; DEFAULT also inserts a line break every 76 characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
