/*
 * Shows a full-screen share sheet anchored at the bottom for one or more image files, and turns
 * each button tap into a callback on ShareListener. onCreate sizes the window and clears its
 * background, then initViews finds the views and wires taps to onClick. Only when more than one
 * file is given does initViews also show a horizontal strip of the images, drawn by the inner
 * adapter, together with a save button. onClick maps the tapped view to a SHARE_MEDIA platform or
 * to a save request and passes the dialog itself along; the background and cancel views just
 * dismiss. onSaveSuccess then marks the save button as done.
 */
package com.app.bfb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

import unnamed.DensityUtil;

/**
 * Holds the file list and listener given to the constructor; onCreate must run before onClick or
 * onSaveSuccess can do anything, since the views and their listeners are set up there.
 */
@NBSInstrumented
public class ShareCommodityDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * The images to show; its size picks the layout in initViews, and the adapter indexes it by
     * position.
     */
    private List<File> imageFiles;
    /**
     * Save button; assigned only in the multi-image branch of initViews, so it stays null when one
     * or no file was given.
     */
    private TextView saveView;
    /**
     * May be null; every callback in onClick checks it first.
     */
    private ShareListener listener;

    /**
     * Only stores its arguments; no view work happens until onCreate.
     */
    public ShareCommodityDialog(Context context, List<File> imageFiles, ShareListener listener) {
        super(context);
        this.context = context;
        this.imageFiles = imageFiles;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_commodity);

        Window dialogWindow = getWindow();
        // Removes the decor view's default padding so the layout can reach the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Anchors the window at the bottom; getAttributes returns the window's existing attributes
        // object, fetched again as lp just below, so this gravity goes out with setAttributes.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both dimensions match the parent, so the layout, including view_bg, fills the whole
        // screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // A transparent window background leaves only the layout's own drawing visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applies the same width and height through setLayout as well.
        dialogWindow.setLayout(lp.width, lp.height);


        // Must follow setContentView, because initViews looks up its views in that layout.
        initViews();
    }

    private void initViews() {
        RelativeLayout rl_pics = (RelativeLayout) findViewById(R.id.rl_pics);
        // Example: two files show rl_pics, the save button and the second circle button; one file
        // hides rl_pics and leaves those two buttons without listeners.
        if (imageFiles.size() > 1) {
            rl_pics.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            // Horizontal and not reversed, so the images scroll sideways from the left.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adds a 5dp gap to the right of each image, converted to pixels through
                    // DensityUtil.dp2px.
                    outRect.right = DensityUtil.dp2px(5.0F);
                }
            });
            recyclerView.setAdapter(new ShareCommodityDialogAdapter());

            saveView = (TextView) findViewById(R.id.tv_save);
            // tv_wx_circle2 is a second button for the same WEIXIN_CIRCLE share as tv_wx_circle;
            // onClick handles both ids in one case.
            TextView wxCircle = (TextView) findViewById(R.id.tv_wx_circle2);
            saveView.setOnClickListener(this);
            wxCircle.setOnClickListener(this);
        } else {
            rl_pics.setVisibility(View.GONE);
        }


        // These four share buttons are wired whatever the image count.
        TextView wxView = (TextView) findViewById(R.id.tv_wx);
        TextView wxCircleView = (TextView) findViewById(R.id.tv_wx_circle);
        TextView qqView = (TextView) findViewById(R.id.tv_qq);
        TextView qqZoneView = (TextView) findViewById(R.id.tv_qzone);

        wxView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        wxCircleView.setOnClickListener(this);
        qqZoneView.setOnClickListener(this);

        // Tapping view_bg or tv_cancel closes the dialog without telling the listener.
        findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler so NBSActionInstrumentation can
                // record the click.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Maps the tapped view's id to a platform and hands it, with this dialog, to the listener. The
     * dialog stays open, so closing it or calling onSaveSuccess is left to the listener; ids not
     * listed do nothing.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_wx:
                if (null != listener) {
                    listener.onShare(SHARE_MEDIA.WEIXIN, this);
                }
                break;
            // Both circle buttons fall into one case and send WEIXIN_CIRCLE.
            case R.id.tv_wx_circle:
            case R.id.tv_wx_circle2:
                if (null != listener) {
                    listener.onShare(SHARE_MEDIA.WEIXIN_CIRCLE, this);
                }
                break;
            case R.id.tv_qq:
                if (null != listener) {
                    listener.onShare(SHARE_MEDIA.QQ, this);
                }
                break;
            case R.id.tv_qzone:
                if (null != listener) {
                    listener.onShare(SHARE_MEDIA.QZONE, this);
                }
                break;
            // Only reachable when more than one file was given, since tv_save gets a listener only
            // then.
            case R.id.tv_save:
                if (null != listener) {
                    listener.onSave(this);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shows the success text on the save button and disables it so a second save can't be started.
     * It needs saveView, which is set only when onCreate has run with more than one file.
     */
    public void onSaveSuccess() {
        saveView.setText("保存成功");
        saveView.setEnabled(false);
    }

    /**
     * Reads the dialog's imageFiles directly, so position i shows imageFiles.get(i).
     */
    class ShareCommodityDialogAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns this adapter's
            // ViewHolder.
            bindImage((ViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @NonNull
        public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates item_dialog_share_img without attaching it, so the RecyclerView can add it;
            // bindImage uses its root as the ImageView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_share_img, parent, false);
            return new ViewHolder(view);
        }

        public void bindImage(@NonNull ViewHolder holder, int position) {
            // Turns the file into a file URI string, the form ImageLoader.displayImage takes for
            // local files.
            String uri = Uri.fromFile(imageFiles.get(position)).toString();
            // Loads the image through the shared ImageLoader instance; the item layout's root must
            // be an ImageView for this cast to hold.
            ImageLoader.getInstance().displayImage(uri, (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so the adapter then binds nothing.
            return imageFiles == null ? 0 : imageFiles.size();
        }

        /**
         * Carries no extra fields; the item view itself is the image.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Callbacks for the dialog's actions; the dialog is passed so the receiver can act on it, for
     * example by calling onSaveSuccess or dismiss.
     */
    public interface ShareListener {
        void onShare(SHARE_MEDIA shareMedia, ShareCommodityDialog dialog);

        void onSave(ShareCommodityDialog dialog);
    }

}
