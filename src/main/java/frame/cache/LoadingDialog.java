/*
 * Builds a loading dialog whose layout shows an image running an animation resource. The dialog is
 * returned unshown, so the caller shows and dismisses it. The one-argument form makes it
 * cancelable.
 */
package frame.cache;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvinia.rcykis.R;

public class LoadingDialog {

	public static Dialog createLoadingDialog(Context context) {
		return createLoadingDialog(context, true);
	}

	public static Dialog createLoadingDialog(Context context, boolean cancelable) {
		// 获取LayoutInflater对象
		View v = LayoutInflater.from(context).inflate(R.layout.i, null);

		// 主布局
		LinearLayout mLayout = (LinearLayout) v.findViewById(R.id.bx);
		// 图标
		ImageView loadingView = (ImageView) v.findViewById(R.id.by);

		// 加载动画
		Animation loadingAnim = AnimationUtils.loadAnimation(context, R.anim.s);
		// 使用ImageView显示动画
		loadingView.startAnimation(loadingAnim);

		// 创建自定义样式的dialog
		Dialog loadingDialog = new Dialog(context, R.style.ap);
		loadingDialog.setCancelable(cancelable);// 是否可以按“返回键”消失
		loadingDialog.setContentView(mLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		return loadingDialog;
	}
}
