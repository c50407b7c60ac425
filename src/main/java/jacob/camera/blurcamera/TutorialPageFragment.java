/*
 * Shows one tutorial image from the app's assets, sized to the screen of the hosting
 * TutorialActivity. newInstance stores the asset path in the arguments bundle, and onCreateView
 * inflates the page and finds its ImageView. onActivityCreated then reads the path and the screen
 * size, sizes the image to the full width and 90% of the height, and decodes the asset into it.
 */
package jacob.camera.blurcamera;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loteapps.camera.blur.focus.R;

import java.io.IOException;
import java.io.InputStream;

public class TutorialPageFragment extends Fragment {

    /**
     * Fragment managing each Step
     */

    View rootView;
    int containerWidth, containerHeight;
    ImageView screenImageView;
    String imagePath;
    LinearLayout.LayoutParams imageLayoutParams;

    /**
     * The empty public constructor lets the platform recreate the fragment; the path then comes
     * back from the arguments bundle, not from a field.
     */
    public TutorialPageFragment() {

    }

    /**
     * The path is stored under the key "imagePath", which onActivityCreated reads back; both sides must use the
     * same key.
     */
    public static TutorialPageFragment newInstance(String imagePath) {

        TutorialPageFragment fragment = new TutorialPageFragment();

        Bundle args = new Bundle();
        args.putString("imagePath", imagePath);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.layout_tutpager, null);
        screenImageView = (ImageView) rootView.findViewById(R.id.tutScreenImage);
        return rootView;

    }

    /**
     * Returns null when the asset can't be opened or when BitmapFactory can't decode the stream,
     * and setImageBitmap then receives null.
     */
    public Bitmap loadBitmapFromAssets(Context context, String pathName) {

        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            stream = context.getAssets().open(pathName);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            // a missing asset leaves the page without an image
        }

        return bitmap;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {

            // The cast requires the host to be a TutorialActivity; any other host throws
            // ClassCastException.
            containerWidth = ((TutorialActivity) getActivity()).screenWidth;
            containerHeight = ((TutorialActivity) getActivity()).screenHeight;

            if (getArguments() != null) {
                imagePath = getArguments().getString("imagePath");
            }

            // Example: a 1080 by 1920 screen gives an image area of 1080 by 1728, since 1920 * 0.9
            // is truncated to an int.
            imageLayoutParams = new LinearLayout.LayoutParams(this.containerWidth, (int) (this.containerHeight * 0.9));
            // screenImageView must already be set by onCreateView, so that method has to have run before this
            // one.
            screenImageView.setLayoutParams(imageLayoutParams);
            screenImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Bitmap tutBitmap = loadBitmapFromAssets(getActivity(), imagePath);
            screenImageView.setImageBitmap(tutBitmap);

        }

    }


}
