package smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thin indeterminate bar the list screens show while loading: a horizontal, indeterminate ProgressBar.
 */
public class SmoothProgressBar extends ProgressBar {

	public SmoothProgressBar(Context context) {
		this(context, null);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		// Defaults to the horizontal style so the bar is thin. A caller wanting another style
		// passes its own defStyle.
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor ends here, so the bar is indeterminate whatever the layout attributes
		// say.
		setIndeterminate(true);
	}
}
