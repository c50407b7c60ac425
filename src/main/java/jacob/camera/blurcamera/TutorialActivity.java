/*
 * Shows one tutorial page at a time in the tutorialPage container and only moves forward. Each
 * Next replaces the fragment with one for the next image path, and the click after the last page
 * finishes the activity. The screen size is measured in onCreate before the first page is added,
 * so the fragment can read it.
 */
package jacob.camera.blurcamera;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.loteapps.camera.blur.focus.R;

/**
 * The tutorial pages, one at a time: Next shows the following page, and on the last page the
 * button closes the screen. TutorialPageFragment sizes its image from screenWidth and
 * screenHeight.
 */
public class TutorialActivity extends Activity implements View.OnClickListener {

    /**
     * The default display's size in pixels, set once in onCreate.
     */
    public int screenWidth, screenHeight;

    /**
     * Paths handed to the fragment, shown in this order.
     */
    String[] pages = {"tutorial/1.png", "tutorial/2.png", "tutorial/3.png"};
    /**
     * A zero-based index into pages that only grows.
     */
    int page = 0;
    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        nextButton = (Button) findViewById(R.id.tutorialNext);
        nextButton.setOnClickListener(this);
        showPage();
    }

    void showPage() {
        // replace leaves a single page in the container.
        getFragmentManager().beginTransaction()
                .replace(R.id.tutorialPage, TutorialPageFragment.newInstance(pages[page]))
                .commit();
        // The text changes once, on the last page, and is never set back, since page never falls.
        if (page == pages.length - 1) {
            nextButton.setText(R.string.done);
        }
    }

    @Override
    public void onClick(View view) {
        if (page < pages.length - 1) {
            page++;
            showPage();
        } else {
            finish();
        }
    }
}
