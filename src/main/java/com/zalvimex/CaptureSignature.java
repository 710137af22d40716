package com.zalvimex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalvimex.databinding.CaptureSignatureBinding;
import com.zalvimex.helper.EdgeBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user draw the company signature with a finger. Save writes it as a PNG file and returns
 * RESULT_OK with the extras "status" = "done" and "path" = the file, which CompanyDetailsFrag3
 * shows and keeps as the company's signature; Cancel or Back return RESULT_CANCELED.
 */
public class CaptureSignature extends EdgeBaseActivity {

	private CaptureSignatureBinding binding;
	private SignatureView signatureView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(savedInstanceState);
		binding = CaptureSignatureBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		applyEdgeToEdgeInsets(binding.getRoot());
		if (getSupportActionBar() != null) getSupportActionBar().setTitle(getString(R.string.signature));

		signatureView = new SignatureView(this);
		int height = (int) (getResources().getDisplayMetrics().density * 240);
		binding.linearLayout.addView(signatureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

		binding.cancel.setText(getString(R.string.cancel));
		binding.clear.setText(getString(R.string.clear));
		binding.getsign.setText(getString(R.string.save));

		binding.cancel.setOnClickListener(v -> {
			setResult(RESULT_CANCELED);
			finish();
		});
		binding.clear.setOnClickListener(v -> signatureView.clear());
		binding.getsign.setOnClickListener(v -> save());
	}

	private void save() {
		if (signatureView.isEmpty()) {
			Toast.makeText(this, getString(R.string.signature_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) dir = getFilesDir();
		dir.mkdirs();
		File file = new File(dir, "bk_sign_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			signatureView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("status", "done");
		bundle.putString("path", file.getAbsolutePath());
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/** A white pad that records the strokes drawn on it. */
	static class SignatureView extends View {
		private final Paint paint = new Paint();
		private final Path path = new Path();

		SignatureView(Context context) {
			super(context);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(5f * context.getResources().getDisplayMetrics().density);
			setBackgroundColor(Color.WHITE);
		}

		boolean isEmpty() {
			return path.isEmpty();
		}

		void clear() {
			path.reset();
			invalidate();
		}

		/** The pad as drawn, on white. */
		Bitmap getBitmap() {
			Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(path, paint);
			return bitmap;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(), y = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					path.moveTo(x, y);
					path.lineTo(x + 0.1f, y);
					break;
				case MotionEvent.ACTION_MOVE:
					for (int i = 0; i < event.getHistorySize(); i++) {
						path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
					}
					path.lineTo(x, y);
					break;
				default:
					return true;
			}
			invalidate();
			return true;
		}
	}
}
