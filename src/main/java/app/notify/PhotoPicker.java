/*
 * Lets a screen pick an image from the camera or the gallery behind one object. takePhoto and
 * chooseFromGallery record the caller's request code in pendingRequestCode, ask for the camera
 * permission when the manifest declares it and it is not granted, and start the intent through the
 * fragment or the activity. The host must pass its permission results and activity results back.
 * handleActivityResult then gets a bitmap from the camera's "data" extra or by reading the content
 * uri, works out a file name and calls the listener with the recorded code. pendingRequestCode is
 * the only state that changes, so a second request before the first result overwrites it.
 * encodeImage and saveImage turn a bitmap into Base64 PNG text or a PNG file.
 */
package app.notify;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image from the camera or from the gallery and hands it to a listener as a bitmap,
 * with a file name for it and its uri. The host forwards its activity and permission results
 * to {@link #handleActivityResult} and {@link #handlePermissionsResult}.
 */
public class PhotoPicker {

    /** Receives the picked image; requestCode is the number given to takePhoto/chooseFromGallery. */
    public interface ImagePickListener {
        /**
         * photoPath receives a file name, not a full path: "IMG_" plus the current milliseconds
         * and ".png" for the camera, or the content's display name for the gallery.
         */
        void onImagePicked(int requestCode, String photoPath, Bitmap bitmap, Uri uri);
    }

    /** The same callback under the name the profile screen implements. */
    public interface PhotoPickerListener extends ImagePickListener {
    }

    private static final String TAG = "PhotoPicker";
    /**
     * These private codes go to the system. The caller's own code is reported back only through
     * pendingRequestCode, and results carrying any other code are ignored.
     */
    private static final int REQUEST_CAMERA = 7101;
    private static final int REQUEST_GALLERY = 7102;
    private static final int REQUEST_CAMERA_PERMISSION = 7103;

    private final Activity activity;
    private final ImagePickListener listener;
    /** True when the listener is a fragment: intents and permission requests then go through it. */
    private final boolean fromFragment;
    /**
     * Holds the code from the most recent takePhoto or chooseFromGallery call, and is passed
     * unchanged to onImagePicked.
     */
    private int pendingRequestCode;

    public PhotoPicker(Activity activity, ImagePickListener listener, boolean fromFragment) {
        this.activity = activity;
        this.listener = listener;
        this.fromFragment = fromFragment;
    }

    /** For an activity that is its own listener. */
    public PhotoPicker(Activity activity) {
        // The activity must implement ImagePickListener, or the cast throws ClassCastException.
        this(activity, (ImagePickListener) activity, false);
    }

    public void takePhoto(int requestCode) {
        pendingRequestCode = requestCode;
        // The permission is requested only when the manifest lists CAMERA and it is not yet
        // granted. When CAMERA is not listed, the camera intent starts at once.
        if (isDeclared(Manifest.permission.CAMERA)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CAMERA};
            // When the listener is a fragment, the request goes through it so that the fragment
            // receives the result. This needs both fromFragment and an actual Fragment.
            if (fromFragment && listener instanceof Fragment) {
                ((Fragment) listener).requestPermissions(permissions, REQUEST_CAMERA_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CAMERA_PERMISSION);
            }
            // The camera is started later by handlePermissionsResult, once permission is granted.
            // A denial ends the flow with no callback.
            return;
        }
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void chooseFromGallery(int requestCode) {
        pendingRequestCode = requestCode;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The ACTION_PICK intent is wrapped in a chooser titled "Select File". Its result still
        // arrives under REQUEST_GALLERY.
        start(Intent.createChooser(intent, "Select File"), REQUEST_GALLERY);
    }

    public void handlePermissionsResult(int requestCode, int[] grantResults) {
        // Only the first grant result is checked, because exactly one permission was requested.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result with no data intent, reports nothing to the listener.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        Uri uri = data.getData();
        String fileName = null;
        if (requestCode == REQUEST_CAMERA) {
            Bundle extras = data.getExtras();
            // With no output uri set, the camera returns a small bitmap in the "data" extra. The
            // uri is read only when that extra is missing.
            if (extras != null && extras.get("data") instanceof Bitmap) {
                bitmap = (Bitmap) extras.get("data");
            } else if (uri != null) {
                bitmap = decode(uri);
            }
            fileName = "IMG_" + System.currentTimeMillis() + ".png";
        } else if (requestCode == REQUEST_GALLERY) {
            if (uri == null) {
                return;
            }
            bitmap = decode(uri);
            // A gallery pick without a uri has already returned, so the name comes from the
            // content provider.
            fileName = displayName(uri);
        } else {
            return;
        }
        // If decoding failed and the bitmap is null, no callback is made.
        if (bitmap != null && listener != null) {
            listener.onImagePicked(pendingRequestCode, fileName, bitmap, uri);
        }
    }

    /** The bitmap as Base64 text of its PNG bytes. */
    public String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the Base64 text on one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Writes the bitmap as PNG to directory/fileName; returns the file, or null on failure. */
    public File saveImage(Bitmap bitmap, String fileName, String directory, boolean recycleAfterSave) {
        File dir = new File(directory);
        // mkdirs is tried only when the directory is missing. If it fails, nothing is written.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "Cannot create " + directory);
            return null;
        }
        // An existing file with the same name is truncated and overwritten.
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "Cannot save " + file, e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // The recycle runs in finally, so it happens after success and after failure alike.
            // The bitmap cannot be drawn afterwards.
            if (recycleAfterSave) {
                bitmap.recycle();
            }
        }
    }

    // The same operations under the names the profile screen calls.
    public void openCamera(int requestCode) { takePhoto(requestCode); }
    public void openGallery(int requestCode) { chooseFromGallery(requestCode); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { handleActivityResult(requestCode, resultCode, data); }
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) { handlePermissionsResult(requestCode, grantResults); }
    public String encodeToBase64(Bitmap bitmap) { return encodeImage(bitmap); }
    public File saveBitmap(Bitmap bitmap, String fileName, String directory, boolean recycleAfterSave) { return saveImage(bitmap, fileName, directory, recycleAfterSave); }

    private void start(Intent intent, int requestCode) {
        // Uses the same routing as the permission request, so the activity result reaches
        // whichever object started it.
        if (fromFragment && listener instanceof Fragment) {
            ((Fragment) listener).startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** A runtime permission can only be granted when the manifest asks for it. */
    private boolean isDeclared(String permission) {
        // Reads the package's requested permissions. If the package lookup fails, the result is
        // false and takePhoto starts the camera without asking.
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (permission.equals(p)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found", e);
        }
        return false;
    }

    private Bitmap decode(Uri uri) {
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            // openInputStream can return null. decodeStream returns null for data it cannot
            // decode, and both cases reach the caller as null.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + uri, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private String displayName(Uri uri) {
        Cursor cursor = null;
        try {
            // Only the DISPLAY_NAME column of the first row is used, and a null value falls
            // through to the uri-based name.
            cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Cannot query " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The fallback is the uri's last path segment, e.g. "42" for a uri ending in
        // /images/media/42. If there is none, a timestamped "IMG_" name is used.
        String last = uri.getLastPathSegment();
        return last != null ? last : "IMG_" + System.currentTimeMillis() + ".png";
    }
}
