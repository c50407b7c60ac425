/*
 * Routes popup menu picks to the activity held by the owning MenuButtonListener: the rotate item
 * calls rotateImage and the rate item calls rateApp. Every click returns true, matched or not,
 * which marks it as handled.
 */
package jacob.camera.blurcamera;

import android.annotation.SuppressLint;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.loteapps.camera.blur.focus.R;

@SuppressLint("NewApi")
class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final MenuButtonListener owner;

    MenuItemClickListener(MenuButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_rotate_image) {
            owner.activity.rotateImage();
        }
        if (id == R.id.action_rate) {
            owner.activity.rateApp();
        }
        return true;
    }
}
