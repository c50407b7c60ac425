/*
 * Shows a scrolling row of text items, one per key of FilterRegistry.filters, in the map's order.
 * A tap passes the item's filter name to MainActivity.applyFilter. The activity and renderer come
 * in through the constructor, not through onAttach.
 */
package jacob.camera.filters.core;

import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loteapps.camera.blur.focus.R;

import jacob.camera.editor.activity.MainActivity;

/**
 * The list of filter names of FilterRegistry; a tap applies one in the editor.
 */
public class FilterListFragment extends Fragment implements View.OnClickListener {

    final MainActivity activity;
    final com.seu.magicfilter.a.b renderer;

    /**
     * The activity is kept because it supplies the screen width, the context for the views and the
     * applyFilter target.
     */
    public FilterListFragment(MainActivity activity, com.seu.magicfilter.a.b renderer) {
        this.activity = activity;
        this.renderer = renderer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.setBackgroundResource(R.color.panel);
        LinearLayout row = new LinearLayout(activity);
        // Each item gets padding of a 24th of the screen width on every side; for example, 45 px
        // on a 1080 px screen.
        int padding = activity.screenWidth / 24;
        // The map is a LinkedHashMap, so the items appear in the order the names were added.
        for (String name : FilterRegistry.filters.keySet()) {
            TextView item = new TextView(activity);
            item.setText(name);
            item.setTag(name);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            item.setTextColor(getResources().getColor(R.color.text));
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(this);
            row.addView(item);
        }
        scroll.addView(row);
        return scroll;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the same name that is shown, which is a key of FilterRegistry.filters.
        activity.applyFilter(view.getTag().toString());
    }
}
