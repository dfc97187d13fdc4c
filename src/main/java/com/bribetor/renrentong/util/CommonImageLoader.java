package com.bribetor.renrentong.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Loads pictures from the network into image views.
 */
public class CommonImageLoader {

	private static CommonImageLoader instance;
	private final Context context;

	private CommonImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized CommonImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new CommonImageLoader(context);
		}
		return instance;
	}

	public void loaderImage(String url, ImageView imageView) {
		if (url == null || url.length() == 0) {
			return;
		}
		Picasso.with(context).load(url).noFade().into(imageView);
	}

	/** As loaderImage, fading the picture in. */
	public void loaderAnimationImage(String url, ImageView imageView) {
		if (url == null || url.length() == 0) {
			return;
		}
		Picasso.with(context).load(url).into(imageView);
	}

	/** The picture cut to a circle with a border of the given width and colour. */
	public void loalerCircleAvatarImage(String url, ImageView imageView, final int borderWidth, final int borderColor) {
		if (url == null || url.length() == 0) {
			return;
		}
		Picasso.with(context).load(url).transform(new Transformation() {
			@Override
			public Bitmap transform(Bitmap source) {
				int size = Math.min(source.getWidth(), source.getHeight());
				Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(out);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
				Matrix matrix = new Matrix();
				matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
				paint.getShader().setLocalMatrix(matrix);
				float r = size / 2f;
				canvas.drawCircle(r, r, r - borderWidth, paint);
				Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
				border.setStyle(Paint.Style.STROKE);
				border.setColor(borderColor);
				border.setStrokeWidth(borderWidth);
				canvas.drawCircle(r, r, r - borderWidth / 2f, border);
				source.recycle();
				return out;
			}

			@Override
			public String key() {
				return "circle" + borderWidth + "_" + borderColor;
			}
		}).into(imageView);
	}
}
