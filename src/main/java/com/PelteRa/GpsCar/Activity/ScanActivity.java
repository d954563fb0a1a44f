/*
 * Reads a barcode or QR code from the camera preview and ends with its text as the result. The
 * camera needs a live surface: it is opened in surfaceCreated, or in onResume when the surface
 * already exists, and it is released in onPause. hasSurface links those callbacks. Once the
 * preview runs, every frame goes to onPreviewFrame, which tries to decode it and finishes on the
 * first success.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.PelteRa.GpsCar_Standard.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 *@ClassName ScanActivity
 *@Description 扫码Activity: decodes the camera's preview frames and returns the text as "ScanString"
 *
 */
public class ScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Context context;
	private TextView TitleText;//标题Text
	private ImageView BackBtn;//后退按钮
	private SurfaceView surfaceView;
	private Camera camera;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume relies on it to know whether it
	 * can open the camera itself.
	 */
	private boolean hasSurface = false;
	/**
	 * One reader serves every frame and is reset after each attempt.
	 */
	private MultiFormatReader multiFormatReader;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scan_view);
		context = ScanActivity.this;
		multiFormatReader = new MultiFormatReader();
		getView();
	}

	/**
	 * @Method: getView
	 * @Description: 控件的获取
	 */
	private void getView() {
		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.Scan_Title));

		BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		surfaceView = (SurfaceView) findViewById(R.id.Scan_SurfaceView);
		// This activity receives the surface callbacks, and no preview can start before
		// surfaceCreated.
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The preview starts once the surface exists; it still exists when the screen comes back
		// from a pause while it stayed visible.
		if(hasSurface){
			openCamera(surfaceView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		// The callback is cleared before release so no further frames are delivered; the field is
		// nulled so a second onPause does nothing.
		if(camera != null){
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void openCamera(SurfaceHolder holder) {
		try {
			// Camera.open() opens the first back-facing camera.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// No camera: the screen stays without a preview.
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated surfaceCreated from opening a second camera while one is
		// held.
		if(!hasSurface){
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is not released here; onPause does that.
		hasSurface = false;
	}

	/**
	 * Each NV21 frame: its luminance plane is decoded; a frame without a code waits for the next.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame starts with width*height luminance bytes, so the window 0,0,width,height
		// covers just that plane, e.g. 307200 bytes for 640x480; false means no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			// decode throws when the frame holds no code; the empty catch drops that frame.
			Result result = multiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			intent.putExtra("ScanString", result.getText());
			// The result is set before finish so the caller receives it.
			setResult(RESULT_OK, intent);
			finish();
		} catch (Exception e) {
		} finally {
			// reset clears the reader's state before the next frame.
			multiFormatReader.reset();
		}
	}
}
