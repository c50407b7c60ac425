/*
 * Shows a popup menu anchored to the tapped view and inflated from the menu resource. A
 * MenuItemClickListener handles the item picks and reaches the activity through this listener's
 * activity field.
 */
package jacob.camera.blurcamera;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.PopupMenu;

import com.loteapps.camera.blur.focus.R;

class MenuButtonListener implements View.OnClickListener {

    final BlurMainActivity activity;

    MenuButtonListener(BlurMainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.inflate(R.menu.menu);
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popupMenu.show();
    }
}
