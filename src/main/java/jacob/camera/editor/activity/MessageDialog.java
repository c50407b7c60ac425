package jacob.camera.editor.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * A titled message with OK and Cancel buttons that report to the host's DialogCancelListener.
 */
public class MessageDialog extends Dialog {

    public interface DialogCancelListener {
        void onDialogConfirm();

        void onDialogCancel();
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setButtonsVisible(boolean visible) {
    }

    public void setBackgroundResourceId(int id) {
    }

    public void setDialogWidth(int width) {
    }

    public void setDialogHeight(int height) {
    }

    public void setTitleColor(int color) {
    }

    public void setButtonColor(int color) {
    }

    public void setTitleText(String text) {
    }

    public void setTitleTextSize(float size) {
    }

    public void setMessageText(String text) {
    }

    public void setMessageTextSize(float size) {
    }

    public void dismissDialog() {
        dismiss();
    }
}
