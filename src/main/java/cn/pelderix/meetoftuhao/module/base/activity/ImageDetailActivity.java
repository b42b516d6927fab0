/*
 * Shows an image full screen from up to two Uris passed in the launching intent, a thumbnail and a
 * full image, and closes when the image is tapped. onCreate binds the views, then picks a loading
 * path. With both Uris, Fresco shows the thumbnail as a low-resolution placeholder in the drawee
 * view while the full image loads; with only one, just that one loads. Each full-size request runs
 * ScalePostprocessor, which scales the decoded bitmap and posts it to the handler. The handler
 * moves the bitmap into the PhotoView, hides the drawee view and stops the loading animation.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.image.BitmapLoader;

public class ImageDetailActivity extends BaseActivity {

    private Uri imageUri;
    private String imageUrl;
    private Uri thumbUri;

    private ImageView loadingView;
    private AnimationDrawable loadingAnimation;

    private PhotoView photoView;
    private SimpleDraweeView thumbView;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.image_detail);
        
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen in both
        // directions.
        getWindow().setLayout(-1, -1);
        getWindow().setWindowAnimations( R.style.photo_detail_dialog_style);

        thumbUri = getIntent().getParcelableExtra(StringDecryptor.decrypt(""));
        imageUri = getIntent().getParcelableExtra(StringDecryptor.decrypt(""));
        imageUrl = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        
        // Order matters: checkDateChange binds the views that loadImages and both loaders read,
        // including loadingView.
        checkDateChange();
        loadImages();
    }

    /**
     * Attached only on the two-source path. It hides the spinner once the final image is set, and
     * on failure retries with the thumbnail alone through loadImage, which attaches no listener.
     */
    class DetailControllerListener extends com.facebook.drawee.controller.BaseControllerListener<ImageInfo> {

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
           loadingAnimation.stop();
           loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
            
            // Fall back to loading the thumbnail on its own
            loadImage(thumbUri);
        }
    }
    
    private void checkDateChange() {				
        loadingView = findViewById(R.id.image_detail_loading);
        photoView = (PhotoView) findViewById(R.id.image_detail_img);
        
        thumbView = findViewById(R.id.image_detail_sdvimg);
        thumbView.setVisibility(View.VISIBLE);		
        
        photoView.setOnPhotoTapListener(new PhotoViewHelper.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                ImageDetailActivity.this.finish();
            }
        });
    }

    private void loadImages(){
        // The cast requires the loading view's drawable to be an AnimationDrawable; the animation
        // runs until the listener or the handler stops it.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        loadingAnimation.start();     
        
        // With neither Uri there is nothing to show, so a toast is shown and the activity closes.
        if(thumbUri != null && imageUri != null){
            loadWithBothSources();
        }else if(thumbUri != null){
            loadImage(thumbUri);
        }else if(imageUri != null){
            loadImage(imageUri);
        }else{
            showToast(StringDecryptor.decrypt(""));
            finish();
        }
    }

    /**
     * The decode is sized to half the screen, e.g. a 1080x1920 screen gives a 540x960 resize hint;
     * passing the old controller lets Fresco reuse it where it can instead of replacing it.
     */
    private void loadImage(Uri uri){
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
                .setPostprocessor(new ScalePostprocessor())
                .build();
        
        com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(thumbView.getController())
                .build();     

        thumbView.setController(controller);
    }

    private void loadWithBothSources(){
        ImageRequest fullImageReq = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
                .setPostprocessor(new ScalePostprocessor())
                .build();                
        
        com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setControllerListener(new DetailControllerListener())
                .setLowResImageRequest(ImageRequest.fromUri(thumbUri))
                .setImageRequest(fullImageReq)
                .setOldController(thumbView.getController())
                .build();     

        thumbView.setController(controller);            
    }

    // Scales the decoded bitmap and hands it to the handler for display in the PhotoView
    class ScalePostprocessor extends com.facebook.imagepipeline.request.BasePostprocessor {

        @Override
        public String getName() {
            return StringDecryptor.decrypt("");
        }

        @Override
        public void process(Bitmap bitmap) {
            // Fresco runs postprocessors off the main thread, so the result goes through the
            // handler instead of touching views here. The target is two thirds of the screen with
            // integer division: 1080/3*2 = 720 wide, 1920/3*2 = 1280 high.
            bitmap = BitmapLoader.scaleBitmap(bitmap, MyApplication.deviceInfo.screenWidth / 3 * 2, MyApplication.deviceInfo.screenHeight / 3 * 2);
            handler.obtainMessage(100, bitmap).sendToTarget();
        }
        
    }
    
    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper and
     * handleMessage runs on the UI thread; what 100 is the only code ScalePostprocessor sends.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 100:
                    Bitmap bitmap = (Bitmap)msg.obj;
                    // A null bitmap leaves the drawee view showing, but the spinner is still
                    // stopped below.
                    if(bitmap != null){
                        photoView.setImageBitmap(bitmap);
                        thumbView.setImageBitmap(null);
                        thumbView.setVisibility(View.GONE);
                    }
                    
                    loadingAnimation.stop();
                    loadingView.setVisibility(View.GONE);
                    break;
            }
        }
        
    };

}
