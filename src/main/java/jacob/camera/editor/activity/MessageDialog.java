/*
 * Wraps the message_dialog layout, which holds a title, a message and an OK/Cancel button row. The
 * context passed to the constructor is also the listener. The three ways of closing the dialog,
 * OK, Cancel and back, each produce exactly one listener call. The setters only change views or
 * the window, so they can be called in any order.
 */
package jacob.camera.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loteapps.camera.blur.focus.R;

/**
 * A titled message with OK and Cancel buttons that report to the host's DialogCancelListener.
 * Either button closes the dialog before the listener runs; cancelling it (back key) counts as
 * Cancel. The setters may be called before show().
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    public interface DialogCancelListener {
        void onDialogConfirm();

        void onDialogCancel();
    }

    DialogCancelListener listener;
    LinearLayout container, buttons;
    TextView title, message;
    Button okButton, cancelButton;

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        // The context must be an activity that implements DialogCancelListener, or construction
        // fails with a ClassCastException.
        listener = (DialogCancelListener) context;
        setContentView(R.layout.message_dialog);
        container = (LinearLayout) findViewById(R.id.messageDialogContainer);
        buttons = (LinearLayout) findViewById(R.id.messageDialogButtons);
        title = (TextView) findViewById(R.id.messageDialogTitle);
        message = (TextView) findViewById(R.id.messageDialogMessage);
        okButton = (Button) findViewById(R.id.messageDialogOk);
        cancelButton = (Button) findViewById(R.id.messageDialogCancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // This cancel listener covers the back key and cancel(), so closing the dialog without a
        // button still reaches onDialogCancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onDialogCancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // dismiss() does not run the OnCancelListener, so a button press produces only the single
        // callback below and not a second onDialogCancel.
        dismiss();
        if (v == okButton) {
            listener.onDialogConfirm();
        } else {
            listener.onDialogCancel();
        }
    }

    public void setButtonsVisible(boolean visible) {
        // GONE also frees the row's space, so a dialog without buttons shrinks to the title and
        // message.
        buttons.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundResourceId(int id) {
        container.setBackgroundResource(id);
    }

    /** The dialog takes four fifths of the given (screen) width. */
    public void setDialogWidth(int width) {
        // On a 1080 px wide screen the dialog is 864 px wide, and its height follows its content.
        getWindow().setLayout(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The dialog is at least a quarter of the given (screen) height. */
    public void setDialogHeight(int height) {
        // On a 1920 px tall screen the container is at least 480 px tall; longer content can still
        // grow it.
        container.setMinimumHeight(height / 4);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setButtonColor(int color) {
        okButton.setTextColor(color);
        cancelButton.setTextColor(color);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setTitleTextSize(float size) {
        title.setTextSize(size);
    }

    public void setMessageText(String text) {
        message.setText(text);
    }

    public void setMessageTextSize(float size) {
        message.setTextSize(size);
    }

    public void dismissDialog() {
        dismiss();
    }
}
