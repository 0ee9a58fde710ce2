/*
 * Shows a full-screen, non-cancelable popup for the first slide of a list. onCreate inflates the
 * layout and lets ButterKnife attach the click handlers from HomeCommonDialog_ViewBinding. It then
 * sizes the image from the slide's dimensions and loads it with Glide. Tapping the image hands the
 * dialog and that same first slide to the SlideClickListener, while the close button dismisses the
 * dialog. The slide list must hold at least one element, since both onCreate and the image click
 * read index 0.
 */
package com.app.bfb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.entites.SlidesInfoV2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import unnamed.DensityUtil;

@NBSInstrumented
public class HomeCommonDialog extends Dialog {
    private SlideClickListener listener;
    private List<SlidesInfoV2.Results.Slide> slides;

    public HomeCommonDialog(Context context, List<SlidesInfoV2.Results.Slide> slides, SlideClickListener l) {
        super(context);
        // Title removal has to be requested before any content is set, which is why it happens in
        // the constructor rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.slides = slides;
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_home_common, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        Window window = getWindow();
        // A transparent window background plus match-parent width and height let the layout's own
        // backdrop cover the whole screen instead of the default framed dialog.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // The back key does not close the dialog, so the close button or the listener is the only
        // way out.
        setCancelable(false);

        ImageView iv = (ImageView) findViewById(R.id.iv_img);
        ViewGroup.LayoutParams ivLayoutParams = iv.getLayoutParams();

        SlidesInfoV2.Results.Slide slide = slides.get(0);
        // A zero window value skips resizing and keeps the layout's own image size; it also keeps
        // the division below from dividing by zero.
        if (slide.window != 0) {
            // Width scales the screen width by image_width/window, and height keeps the image's
            // aspect ratio; e.g. screen 1080, image_width 600, window 750 gives 864, and
            // image_height 800 then gives 864*800/600 = 1152. Multiplying by 1.0f first keeps the
            // arithmetic in floating point until the final int cast.
            ivLayoutParams.width = (int) (1.0f * DensityUtil.getScreenWidth(getContext()) * slide.image_width / slide.window);
            ivLayoutParams.height = (int) (1.0f * ivLayoutParams.width * slide.image_height / slide.image_width);

            iv.setLayoutParams(ivLayoutParams);
        }

        // The same placeholder image shows while loading and when loading fails.
        Glide.with(getContext()).load(slide.img)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.img_holder_promotion_big)
                        .error(R.mipmap.img_holder_promotion_big))
                .into(iv);
    }

    @OnClick({R.id.iv_img, R.id.iv_close})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_img:
                // The image tap does not dismiss; the listener receives the dialog so it can close
                // it itself.
                if (listener != null) {
                    listener.onSlideClick(this, slides.get(0));
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface SlideClickListener {
        void onSlideClick(Dialog dialog, SlidesInfoV2.Results.Slide item);
    }
}
