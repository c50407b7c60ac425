/*
 * Lets the user start from a picture or from the camera. Gallery sends a content-picker request
 * for images, and its result is copied byte for byte into the work picture file before
 * BlurMainActivity opens. Camera opens CameraActivity straight away. If the pick fails or is
 * cancelled, the user stays on this screen.
 */
package jacob.camera.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.loteapps.camera.blur.focus.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jacob.camera.blurcamera.BlurMainActivity;
import jacob.camera.overam.camera.CameraActivity;
import jacob.camera.utils.AppDirs;

/**
 * The launcher. Gallery asks for a picture, copies it to the work picture and opens the photo
 * page; Camera opens the camera screen.
 */
public class FrontPageActivity extends Activity implements View.OnClickListener {

    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_page);
        findViewById(R.id.galleryButton).setOnClickListener(this);
        findViewById(R.id.cameraButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only two buttons are registered, so any click that is not the gallery button comes from
        // the camera button.
        if (v.getId() == R.id.galleryButton) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        } else {
            startActivity(new Intent(getApplicationContext(), CameraActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns with a null intent or URI when the user backs out, so both are
        // checked before the content resolver is touched.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Try-with-resources closes the picked stream and the output file even when the copy
        // throws.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(AppDirs.workDir + "input_hd.png")) {
            byte[] buffer = new byte[8192];
            // The picture is copied in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy returns here, so the editor never opens on a missing or partial work
            // picture.
            return;
        }
        startActivity(new Intent(getApplicationContext(), BlurMainActivity.class));
    }
}
