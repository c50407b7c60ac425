/*
 * Shows the full-size work picture and wires the page's buttons: Edit starts CropActivity, and the
 * menu button's listener is handed this activity. rotateImage overwrites input_hd.png in the work
 * folder, so a later Edit, and the crop that follows, read the turned picture rather than the one
 * first shown.
 */
package jacob.camera.blurcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.loteapps.camera.blur.focus.R;

import jacob.camera.editor.activity.CropActivity;
import jacob.camera.utils.AppDirs;

/**
 * The picked photo's page: shows the work picture, a menu (rotate, rate) and Edit, which opens
 * the crop screen.
 */
public class BlurMainActivity extends Activity {

    /**
     * Shows input_hd.png at load, and the turned copy after each rotateImage.
     */
    ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur_main);
        photoView = (ImageView) findViewById(R.id.photoView);
        photoView.setImageBitmap(BitmapFactory.decodeFile(AppDirs.workDir + "input_hd.png"));
        findViewById(R.id.menuButton).setOnClickListener(new MenuButtonListener(this));
        findViewById(R.id.editButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CropActivity.class));
            }
        });
    }

    /** Turns the work picture a quarter turn clockwise, writes it back and shows it. */
    void rotateImage() {
        // The file is decoded again on each call, so turns add up: two calls turn the picture half
        // round.
        Bitmap picture = BitmapFactory.decodeFile(AppDirs.workDir + "input_hd.png");
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // A quarter turn swaps the sides, so a 4000 x 3000 picture comes back 3000 x 4000.
        Bitmap turned = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        BlurView.write(turned, AppDirs.workDir + "input_hd.png");
        photoView.setImageBitmap(turned);
    }

    /**
     * Opens the store page for this build's package name in whatever app handles the view intent.
     */
    void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }
}
