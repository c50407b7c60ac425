/*
 * Builds a vertical list of two rows with three shape icons each. Every icon's tag is the integer
 * axis + type, so one click handler can split it back into the pair reported to the host. The host
 * must implement ShapeListener. onShapeItemSelected is part of the interface but is never called
 * from here.
 */
package jacob.camera.editor.activity;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loteapps.camera.blur.focus.R;

/**
 * The list of focus shapes: one row per category (axis 0: circle, square, triangle; axis 10:
 * heart, star, diamond). A tap reports the shape's axis and type (1..3) to the host.
 */
public class ShapeCategoryFragment extends Fragment implements View.OnClickListener {

    public interface ShapeListener {
        void onShapeTypeSelected(int axis, int type);

        void onShapeItemSelected(String tag);
    }

    int[] shapeIcons = { R.drawable.shape_circle, R.drawable.shape_square,
            R.drawable.shape_triangle, R.drawable.shape_heart, R.drawable.shape_star,
            R.drawable.shape_diamond };

    ShapeListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (ShapeListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Icons are an eighth of the screen width; for example, 135 px on a 1080 px screen.
        int size = getResources().getDisplayMetrics().widthPixels / 8;
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.color.panel);
        // The outer loop runs once with axis 0 and once with axis 10, which gives exactly two
        // category rows.
        for (int axis = 0; axis <= 10; axis += 10) {
            LinearLayout category = new LinearLayout(getActivity());
            for (int type = 1; type <= 3; type++) {
                ImageView shape = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // Each icon gets half its size as horizontal margin, so three icons take up 3 × 2
                // = 6 icon widths of the row.
                params.setMargins(size / 2, size / 4, size / 2, size / 4);
                shape.setLayoutParams(params);
                // Rows are three icons apart in shapeIcons. For axis 10 and type 2, the index is
                // 1*3+2-1 = 4, which is shape_star.
                shape.setImageResource(shapeIcons[axis / 10 * 3 + type - 1]);
                shape.setColorFilter(Color.argb(255, 110, 110, 110));
                // The tag is the shape id, axis + type.
                shape.setTag(axis + type);
                shape.setOnClickListener(this);
                category.addView(shape);
            }
            list.addView(category);
        }
        list.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in));
        return list;
    }

    @Override
    public void onClick(View v) {
        // The tag is split back apart. For id 12, 12/10*10 gives axis 10 and 12%10 gives type 2;
        // this only works because type stays between 1 and 3.
        int id = (Integer) v.getTag();
        listener.onShapeTypeSelected(id / 10 * 10, id % 10);
    }
}
