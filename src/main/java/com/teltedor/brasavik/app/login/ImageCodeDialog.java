/*
 * Shows an image captcha fetched over the network, lets the user type the code and passes it to a
 * registered listener. onCreateDialog builds the view, creates a Volley request queue and requests
 * the first image right away; button clicks then submit, close or reload the image. The request
 * queue is the shared state: it is created in onCreateDialog and stopped and set to null in
 * dismiss or onDestroyView, so loadImageCode only works while it exists.
 */
package com.teltedor.brasavik.app.login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.network.SessionImageRequest;
import com.teltedor.brasavik.util.ToastUtil;

public class ImageCodeDialog extends DialogFragment implements View.OnClickListener {

    private EditText codeInput;
    private ImageView codeImage;
    private TextView changeImageView;
    private Button cancelButton;
    private Button okButton;

    private Dialog dialog;

    private RequestQueue requestQueue;
    public OnCodeSubmitListener listener;

    private String phone;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Adds the fragment with no container or tag and commits even after the host has saved its
     * state, so this call does not throw then, but the dialog may not be restored afterwards.
     */
    public void show(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, null);
        ft.commitAllowingStateLoss();
    }

    public void setListener(OnCodeSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * 验证码已提交: 停止请求并关闭对话框
     */
    public void stopRequests() {
        // A non-null queue means the dialog is still open, so the first call dismisses it and
        // later calls do nothing.
        if (requestQueue != null) dismiss();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping the queue keeps pending image loads from being processed for a closed dialog,
        // and setting it to null lets stopRequests and onDestroyView see that it is gone.
        requestQueue.stop();
        requestQueue = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check is needed because dismiss may already have stopped the queue and set it
        // to null.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fm_dialog_img_code_verify, null, false);
        // The queue must exist before loadImageCode adds to it; the second argument is 50 * 1024 *
        // 1024 = 52,428,800 bytes.
        requestQueue = Volley.newRequestQueue(getContext(), 50 * 1024 * 1024);
        codeInput = (EditText) view.findViewById(R.id.et_img_code);
        codeImage = (ImageView) view.findViewById(R.id.img_code);
        // codeInput is assigned first because loadImageCode clears it.
        loadImageCode();
        changeImageView = (TextView) view.findViewById(R.id.tv_change_img);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        okButton = (Button) view.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        changeImageView.setOnClickListener(this);
        dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    @Override
    public void setArguments(Bundle savedInstanceState) {
        super.setArguments(savedInstanceState);
        // Bundle.getString returns null when "phone" is absent.
        phone = savedInstanceState.getString("phone");
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            submitCode();
        } else if (view.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (view.getId() == R.id.tv_change_img) {
            loadImageCode();
        }
    }

    private void loadImageCode() {
        // Clearing the input on every reload keeps a code typed for the old image from being
        // submitted for the new one.
        codeInput.setText("");
        String url = "http://m.host.example/verifycode/image/show/?code_type=word&width=96&height=34";
        String sessionId = "sessionId_verify";
        // The bitmap is decoded at 96x34 in RGB_565, the same size as the width and height in the
        // URL.
        SessionImageRequest request = new SessionImageRequest(sessionId, url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                codeImage.setImageBitmap(response);
            }
        }, 96, 34, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown, and the previous image stays in place.
                ToastUtil.show(getContext(), "获取验证码失败");
            }
        }, true);
        requestQueue.add(request);
    }

    private void submitCode() {
        String code = codeInput.getText().toString().trim();
        // Input that is only whitespace becomes empty after trim and is rejected.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getContext(), "请输入验证码");
            return;
        }
        // Disabling OK blocks repeated submits, and this class never turns it back on.
        okButton.setClickable(false);
        // With no listener set, submitting only disables the button.
        if (null != listener) {
            listener.onSubmit(code);
        }
    }

    /**
     * 验证码确认回调接口
     */
    public interface OnCodeSubmitListener {
        /**
         * @param code 输入的验证码
         */
        void onSubmit(String code);
    }

}
