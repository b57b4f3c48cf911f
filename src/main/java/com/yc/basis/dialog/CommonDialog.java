/*
 * Confirm dialog. initView loads dialog_common and wires its buttons: cancel just closes, and ok
 * calls the listener, if one is set, before closing.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.widget.TextView;

import com.yc.basis.R;

/** A text with cancel and ok; ok tells the listener and closes. */
public class CommonDialog extends BaseDialog {
    /**
     * These fields have no initialisers, so the values set in initView from the super constructor
     * are kept.
     */
    private TextView desc;
    private TextView ok;
    private BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_common);
        desc = findViewById(R.id.tv_dialog_desc);
        ok = findViewById(R.id.tv_dialog_ok);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> myDismiss());
        ok.setOnClickListener(v -> {
            if (listener != null) {
                // This dialog has no value to return, so it always passes null.
                listener.ok(null);
            }
            myDismiss();
        });
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setOk(String text) {
        ok.setText(text);
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }
}
