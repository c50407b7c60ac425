/*
 * A ProgressDialog with a custom layout holding a spinner and a message line in a Roboto font.
 * Callers set the size, message and spinner visibility through the setters before show, because
 * onCreate reads those fields once, when the dialog is first built. The spinner is a square a
 * quarter of ScreenConfig.screenWidth wide, or a quarter of the width passed to setDimensions
 * while that static value is still zero.
 */
package jacob.camera.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loteapps.camera.blur.focus.R;

import jacob.camera.config.ScreenConfig;

public class LoadingDialog extends ProgressDialog {
	int dialogWidth, dialogHeight;
	Context context;
	/**
	 * Null keeps the layout's own text in the message view.
	 */
	String message=null;
	LinearLayout.LayoutParams spinnerParams;
	TextView messageView;
	LinearLayout container;
	ProgressBar progressBar;
	boolean progressVisible=true;
	public LoadingDialog(Context context){
		super(context);
		this.context=context;
	}

	public void setDimensions(int width, int height){
		this.dialogWidth=width;
		this.dialogHeight=height;
	}
	public void setLoadingMessage(String message){
		this.message=message;
	}
	public void setProgressBarVisible(boolean progressVisible){
		this.progressVisible=progressVisible;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.custom_progress_dialog);
		try {

			container = (LinearLayout) findViewById(R.id.phool_pattiContainer);
			setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if(ScreenConfig.screenWidth!=0){
				spinnerParams = new LinearLayout.LayoutParams(ScreenConfig.screenWidth/4,ScreenConfig.screenWidth/4); 
			}else{
				// If neither the static width nor setDimensions has been set, the width is 0 and
				// the spinner gets zero size.
				spinnerParams = new LinearLayout.LayoutParams(dialogWidth/4,dialogWidth/4);
			}
			spinnerParams.gravity = Gravity.CENTER;
			Typeface customFont= Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
			messageView=(TextView) findViewById(R.id.textLoading);
			messageView.setTypeface(customFont);
			if(ScreenConfig.screenWidth!=0){
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
			}else{
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,28);
			}
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			if(progressVisible){
				progressBar.setVisibility(View.VISIBLE);
			}else{
				progressBar.setVisibility(View.GONE);
			}
			progressBar.setLayoutParams(spinnerParams);
			if(message!=null){
				messageView.setText(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
