package frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Base of the bars (top and bottom) that a page builds over its own layout: it gets the clicks of their buttons and
 * opens pages from the page it sits on.
 */
public abstract class BaseView implements View.OnClickListener {

	protected Context context;

	public BaseView(Context context) {
		this.context = context;
	}

	/** Opens a page, bringing it to the front if it is already open. */
	public void startPage(Class cls) {
		Intent intent = new Intent(context, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	public void jumpToActivity(Class cls) {
		startPage(cls);
	}

	/** Opens a page anew, closing it and what is above it if it is already open. */
	public void restartPage(Class cls) {
		Intent intent = new Intent(context, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/** Closes the page the bar sits on. */
	public void goBack() {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
