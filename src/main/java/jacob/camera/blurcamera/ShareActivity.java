/*
 * Takes a file path from the launching intent, then decodes and shows that picture. When the share
 * button is tapped, it sends the same file through the system chooser as an image stream. Nothing
 * is shared before the tap.
 */
package jacob.camera.blurcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import com.loteapps.camera.blur.focus.R;

import java.io.File;

/**
 * Shows the saved picture (extra "imageToShareAddress") and shares it.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // final so the click listener can reuse the same path.
        final String path = getIntent().getStringExtra("imageToShareAddress");
        ((ImageView) findViewById(R.id.sharedImage)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture is handed on as a file Uri, which the default policy refuses.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                Intent send = new Intent(Intent.ACTION_SEND);
                // Any app that accepts images can be offered; the chooser's title is the share
                // string.
                send.setType("image/*");
                // A plain file Uri of the path, which the policy line above permits.
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        });
    }
}
