/*
 * Checks the loading dialog under Robolectric. An EffectProcessTask started on the editor must
 * show a LoadingDialog whose spinner is visible and a quarter of the screen wide, and the dialog
 * must be gone once the task has run. A dialog built directly must then show a given message and
 * hide its spinner when told. After layout, its container must match the content view's width.
 */
package jacob.camera.progress;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loteapps.camera.blur.focus.R;

import jacob.camera.TestPictures;
import jacob.camera.config.ScreenConfig;
import jacob.camera.editor.activity.MainActivity;
import jacob.camera.utils.AppDirs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void aTaskShowsTheDialogUntilItEndsAndAGivenMessageShows() throws Exception {
        // The editor reads its input picture at setup, so the file is written before the activity
        // is built.
        TestPictures.write(TestPictures.picture(60, 40), AppDirs.dir + "input.png");
        MainActivity editor = Robolectric.setupActivity(MainActivity.class);
        TestPictures.runTasksInline();
        editor.new EffectProcessTask("Gaussian", 50, 50).execute();
        // The dialog is taken as the newest one shown, which must be the task's dialog since
        // nothing else has opened one since setup.
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ProgressBar spinner = (ProgressBar) dialog.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // sized after the font is read from the assets, so a missing font leaves it unsized
        assertEquals(ScreenConfig.screenWidth / 4, spinner.getLayoutParams().width);
        TestPictures.idle(0);
        // Waiting lets the task finish, and finishing must dismiss the dialog.
        assertFalse(dialog.isShowing());

        LoadingDialog given = new LoadingDialog(editor);
        given.setLoadingMessage("Saving");
        given.setProgressBarVisible(false);
        given.show();
        assertEquals("Saving", ((TextView) given.findViewById(R.id.textLoading)).getText().toString());
        assertEquals(View.GONE, given.findViewById(R.id.progressBar).getVisibility());
        // Waiting lets layout run; before that both widths could be 0 and the check would prove
        // nothing.
        TestPictures.idle(0);
        assertEquals(given.findViewById(android.R.id.content).getWidth(), given.findViewById(R.id.phool_pattiContainer).getWidth());
    }
}
