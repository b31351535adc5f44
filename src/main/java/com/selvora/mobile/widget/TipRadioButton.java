package com.selvora.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A radio button that can draw a round tip dot, optionally holding a count, near its top-right
 * corner or beside its top drawable.
 */
public class TipRadioButton extends RadioButton {

	// 是否显示tips
	private boolean showTip = false;
	// tip的相关属性
		private int radius;// tip的半径
		private int top;// tip距离顶部的位置
		private int right;// tip距离右部的位置
		private int color = Color.RED;// tip的背景颜色
		private float density;// 屏幕密度
		private int border;// tip的边框
		private int borderColor = Color.WHITE;// 默认边框颜色为白色

		public TipRadioButton(Context context) {
			this(context, null);
		}

		public TipRadioButton(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public TipRadioButton(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		private void init() {
			// Sizes are pixels derived from dp. At density 2 the dot radius is 10 px and both
			// offsets are 20 px.
			density = getContext().getResources().getDisplayMetrics().density;
			radius = (int) (5 * density);
			top = (int) (10 * density);
			right = (int) (10 * density);
		}
		private int tipNum;
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (showTip) {
				if (tipNum>0) {
					// A count sets the radius to 5 dp plus 5 px (20 px at density 3) and keeps it,
					// replacing any radius set by updateTipsSize.
					radius = (int) (5 * density)+5;
				}
				//在按钮右上角显示
				float x = getWidth() - right - radius;
				float y = top + radius;
				Drawable d = getCompoundDrawables()[1];// 若有drawable，则紧跟着画
				if (d != null) {
					int width = d.getIntrinsicWidth();
					if (width > 0) {
						// drawableRight is the right edge of a centered top drawable. For example, a
						// width of 100 and a drawable of 40 give 70, so with radius 10 the dot centers
						// at 80.
						int drawableRight = getWidth() / 2 + width / 2;
						if (tipNum>0) {
							x = radius + drawableRight+2;
						}else {
							x = radius + drawableRight;
						}
					}
				}

				Paint paint = getPaint();
				int preColor = paint.getColor();
				Style preStyle = paint.getStyle();
				float preStrokeWidth = paint.getStrokeWidth();
				paint.setColor(color);
				paint.setStyle(Style.FILL);
				if (border > 0) {
					// The stroke straddles the radius with width border, so the fill shrinks by
					// half the border. If the border is that large or larger, nothing is drawn.
					int innerRadius = radius - border / 2;// tip内圆的半径
					if (innerRadius > 0) {
						canvas.drawCircle(x, y, innerRadius, paint);
						paint.setStyle(Style.STROKE);
						paint.setAntiAlias(true);
						paint.setColor(borderColor);
						paint.setStrokeWidth(border);
						canvas.drawCircle(x, y, radius, paint);
					}

				} else {
					canvas.drawCircle(x, y, radius, paint);
				}
				// This is the button's own text paint, so its color, style and stroke width are put
				// back.
				paint.setColor(preColor);
				paint.setStyle(preStyle);
				paint.setStrokeWidth(preStrokeWidth);
				if (tipNum>0) {
					Paint textPaint = new Paint();
					// The baseline sits half a radius below the dot center. Text size 22 is raw
					// pixels, not scaled by density.
					RectF rect = new RectF(x, y, x, y+radius);//小圆中心坐标圆心坐标 
					textPaint.setStyle(Paint.Style.FILL); 
					textPaint.setStrokeWidth(8);
					textPaint.setTextSize(22);
					textPaint.setTextAlign(Paint.Align.CENTER); 
					
	                textPaint.setColor(Color.WHITE);

	                float baseline = rect.centerY();
	                //文字中心横坐标
	                float textX = rect.centerX();
	                canvas.drawText(String.valueOf(tipNum), textX, baseline, textPaint);
				}
			}
		}
		/**
		 * 是否显示tips
		 */
		public boolean isShowTip() {
			return showTip;
		}
		/**
		 * 改变提示状态
		 */
		public void changeTipStatus(boolean show) {
			this.showTip = show;
			invalidate();
		}
		/**
		 * 修改tips的显示位置
		 * @param radius
		 *            需要设置的tips的半径
		 * @param top
		 *            需要设置的tips距离顶部的高度
		 * @param right
		 *            需要设置的tips距离右边的位置
		 */
		public void updateTipsSize(int radius, int top, int right) {
			// Negative values are clamped to 0. All three values are pixels.
			if (radius < 0) {
				radius = 0;
			}

			if (top < 0) {
				top = 0;
			}

			if (right < 0) {
				right = 0;
			}
			this.radius = radius;
			this.top = top;
			this.right = right;
			invalidate();
		}

		/**
		 * 设置圆点的边框尺寸
		 * @param border
		 *            边框尺寸
		 */
		public void setBorderSize(int border) {
			this.border = border;
			invalidate();
		}

		/**
		 * 设置圆点的边框颜色
		 * @param color
		 *            边框颜色
		 */
		public void setBorderColor(int color) {
			this.borderColor = color;
			invalidate();
		}

		public int getTipNum() {
			return tipNum;
		}

		public void setTipNum(int tipNum) {
			this.tipNum = tipNum;
			invalidate();
		}
	
}
