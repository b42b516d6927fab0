/*
 * Asks for a password in a full-width dialog. When the trimmed input, digested twice through
 * DigestUtil, matches a fixed hash ignoring letter case, it opens ShowAppInfoActivity and closes.
 * Empty or wrong input only shows a toast and leaves the dialog open. The constructor inflates the
 * layout and wires both buttons to this dialog's own onClick.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.DigestUtil;

public class PassComparisonDialog extends Dialog implements View.OnClickListener{
    
    private EditText passwordEdit;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Static, so it is computed once when the class loads and is shared by every dialog instance.
     */
    private static final String expectedHash = StringDecryptor.decrypt("");
    
    public PassComparisonDialog(Activity activity) {
        super(activity , R.style.Dialog);
        setContentView(R.layout.yh_setting_pass_comparison_dialog);
        // Runs after setContentView so the window spans the screen width while its height wraps
        // the layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
    }
    
    private void initViews() {
        passwordEdit = (EditText) findViewById(R.id.yh_setting_pass_comparison_edit);
        cancelButton = (Button) findViewById(R.id.yh_setting_pass_comparison_cancel);
        confirmButton = (Button) findViewById(R.id.yh_setting_pass_comparison_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_setting_pass_comparison_cancel:
                dismiss();
                break;
            case R.id.yh_setting_pass_comparison_confirm:
                // Trimming first means whitespace-only input counts as empty and is never
                // digested.
                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getContext(), StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The outer digest is applied to the result of digest(password, true). On a
                // mismatch the dialog stays open so the user can try again.
                if (expectedHash.equalsIgnoreCase(DigestUtil.digest(DigestUtil.digest(password, true)))) {
                    Intent intent = new Intent(getContext(), ShowAppInfoActivity.class);
                    getContext().startActivity(intent);
                    dismiss();
                } else {
                    Toast.makeText(getContext(), StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
