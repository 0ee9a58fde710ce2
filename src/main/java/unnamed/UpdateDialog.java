/*
 * Shows a centred update prompt for a VersionsInfo: version text, two server-supplied button
 * labels and a list of remark lines. An isup value of "1" marks a forced update. In that case the
 * cancel button is hidden, and its handler posts FinishSystemEvent instead of closing. Otherwise
 * cancel dismisses the dialog and advances a popup queue: mainQueue when the owner is
 * MainActivity, otherQueue otherwise. Confirm shows a horizontal progress dialog and downloads the
 * file through ApiFacade. On success it installs the APK, and both success and failure advance the
 * same queue.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.entites.VersionsInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.logger.Logger;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class UpdateDialog extends Dialog {
    private Activity activity;
    private VersionsInfo versionInfo;
    private ProgressDialog progressDialog;

    public UpdateDialog(Activity activity, VersionsInfo versionInfo) {
        super(activity);
        this.activity = activity;
        this.versionInfo = versionInfo;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_update_dialog);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // With neither outside touches nor the back key closing the dialog, it ends only through
        // its buttons, which keeps the queue advancing through those handlers.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(lp.width, lp.height);
        initViews();
    }

    private void initViews() {
        TextView versionTv = findViewById(R.id.versions);
        TextView cancel = findViewById(R.id.cancel);
        Button confirm = findViewById(R.id.confirm);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        versionTv.setText(versionInfo.data.version);
        cancel.setText(versionInfo.data.button1);
        confirm.setText(versionInfo.data.button2);
        // versionInfo.data and its isup field must be non-null here. INVISIBLE hides the cancel
        // button but keeps its space, so the confirm button does not shift.
        if (versionInfo.data.isup.equals("1")) {// 隐藏取消按钮
            cancel.setVisibility(View.INVISIBLE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (versionInfo.data.isup.equals("1")) {// 退出系统
                    EventBus.getDefault().post(new FinishSystemEvent());
                } else {
                    dismiss();
                    if (UpdateDialog.this.activity instanceof MainActivity) {
                        MainApplication.instance.getPopupQueues().mainQueue.showNext();
                    } else {
                        MainApplication.instance.getPopupQueues().otherQueue.showNext();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                AppPreferences.setShowNext(0);
                // The progress dialog is its own window on the activity, so it stays up after this
                // dialog is dismissed.
                startDownload();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new RemarkAdapter());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first remark gets 5dp above and below it, and every later one gets 10dp
                // above. So the first gap is 5 + 10 = 15dp and later gaps are 10dp. Every item has
                // 20dp on each side.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = DensityUtil.dp2px(5.0F);
                    outRect.bottom = DensityUtil.dp2px(5.0F);
                } else {
                    outRect.top = DensityUtil.dp2px(10.0F);
                }
                outRect.left = DensityUtil.dp2px(20.0F);
                outRect.right = DensityUtil.dp2px(20.0F);

            }
        });
    }

    private void startDownload() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("提醒");
        progressDialog.setMessage("正在加载中,请稍后...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With a maximum of 100, each value from onProgress is shown as a percentage.
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        downloadFile();

    }

    private void downloadFile() {

        // The file name is the text after the last slash. For example, "a/b/app.apk" gives
        // "app.apk". With no slash, lastIndexOf returns -1, so the whole string is used.
        String fileName = versionInfo.data.download.
                substring(versionInfo.data.download.lastIndexOf("/") + 1);
        // The file goes into an "aikebao" folder under the external storage root.
        ApiFacade.getInstance().uploadFile(versionInfo.data.download, Environment.getExternalStorageDirectory().
                getAbsolutePath() + "/aikebao", fileName, new DownloadCallback() {

            @Override
            public void onProgress(int progress) {
                Logger.i("UpdateDialog + " + String.valueOf(progress));

                progressDialog.setProgress(progress);
            }

            @Override
            public void onDownloaded(File file) {
                Logger.i("onResponse" + file.getAbsolutePath());
                progressDialog.dismiss();
                // Installing starts before the queue advances; the failure path skips installing
                // but advances the same queue.
                AppInstallChecker.installApk(activity, file);
                if (activity instanceof MainActivity) {
                    MainApplication.instance.getPopupQueues().mainQueue.showNext();
                } else {
                    MainApplication.instance.getPopupQueues().otherQueue.showNext();
                }

            }


            @Override
            public void onFailure(Call call, Throwable e) {
                Logger.e("onError" + e.getMessage());
                progressDialog.dismiss();
                // Failure closes the progress dialog and shows a connection-error toast using the
                // application instance rather than the activity.
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                if (activity instanceof MainActivity) {
                    MainApplication.instance.getPopupQueues().mainQueue.showNext();
                } else {
                    MainApplication.instance.getPopupQueues().otherQueue.showNext();
                }
            }
        });
    }

    /**
     * Shows each string of versionInfo.data.remark as a bare TextView; a null list counts as zero
     * rows.
     */
    class RemarkAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createRemarkHolder is the only holder factory here.
            bindRemark(((RemarkViewHolder) holder), position);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createRemarkHolder(parent, viewType);
        }

        @NonNull
        public RemarkViewHolder createRemarkHolder(@NonNull ViewGroup parent, int type) {
            return new RemarkViewHolder(new TextView(parent.getContext()));
        }

        public void bindRemark(@NonNull RemarkViewHolder holder, int position) {
            holder.bind(position, versionInfo.data.remark.get(position));
        }

        @Override
        public int getItemCount() {
            return versionInfo.data.remark == null ? 0 : versionInfo.data.remark.size();
        }

        class RemarkViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public RemarkViewHolder(View itemView) {
                super(itemView);
                label = ((TextView) itemView);
            }

            /**
             * The first remark is drawn in the darker color and the rest in the minor-text color,
             * matching the decoration's distinct spacing for position 0.
             */
            public void bind(int position, String remark) {

                if (position == 0) {
                    label.setTextColor(ContextCompat.getColor(activity, R.color.color_black_333333));
                } else {
                    label.setTextColor(ContextCompat.getColor(activity, R.color.mMinor_text));
                }
                label.setText(remark);
            }
        }
    }
}
