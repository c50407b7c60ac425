package jacob.camera.filters.core;

import android.app.Fragment;

import jacob.camera.editor.activity.MainActivity;

/**
 * The list of filter names of FilterRegistry; a tap applies one in the editor.
 */
public class FilterListFragment extends Fragment {

    final MainActivity activity;
    final com.seu.magicfilter.a.b renderer;

    public FilterListFragment(MainActivity activity, com.seu.magicfilter.a.b renderer) {
        this.activity = activity;
        this.renderer = renderer;
    }
}
