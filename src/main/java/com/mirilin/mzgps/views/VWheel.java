/*
 * Draws a square speedometer dial as a custom Android view and reports taps on two of its hot
 * spots. onMeasure fixes the side length from the width spec, decodes and scales the bitmaps once
 * and derives the padding. onDraw depends on that having run, since it dereferences those bitmaps.
 * Setters for speed, unit, connection state, voice state and signal strength store their value and
 * invalidate, so onDraw repaints from the fields. Two timers also drive repaints: a main-looper
 * Handler blinks the speed text while it sits at the 120 cap, and a ValueAnimator pulses the
 * weak-signal icon's alpha.
 */
package com.mirilin.mzgps.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mirilin.mzgps.R;

import util.DisplayUtil;
import app.gps.Logger;

public class VWheel extends View {
    public final int activeColor;
    /**
     * Largest sweep, in degrees, of the green speed wedge; past it the wedge slides around the
     * dial instead of growing.
     */
    public final int arcMax = 45;
    public final int backgroundColor;
    public WheelClickListener clickListener;
    /**
     * Connection state that picks the top-right icon: 0, 1 or 2; any other value draws no icon.
     */
    public int con;
    public final int defaultLevel;
    public final int dimColor;
    public boolean enableVoice;
    public Bitmap weakSignalBitmap;
    public Bitmap dialBitmap;
    public final int inactiveTickColor;
    /**
     * Time of the last press or release, used by onTouchEvent to tell quick taps from long
     * presses.
     */
    public long lastTouchTime;
    public Paint paint;
    /**
     * Inset of the scale ring from the view edge, set in onMeasure to one eighth of the scaled
     * dial width.
     */
    public int padding;
    /**
     * Alpha for the weak-signal icon, driven between 50 and 255 by weakSignalAnimator and fixed at
     * 255 once the signal is strong.
     */
    public int signalAlpha;
    public Bitmap pointerShadowBitmap;
    public Bitmap conIcon1;
    public Bitmap conIcon2;
    public Bitmap conIcon0;
    public Bitmap signalBitmap;
    public Bitmap voiceOffBitmap;
    public Bitmap voiceOnBitmap;
    public int centerY;
    /**
     * Vertical shift of the speed text below the centre; 0 means not yet computed, and onDraw
     * fills it once from the first text it draws.
     */
    public int speedTextOffset;
    public ValueAnimator weakSignalAnimator;
    public int arcSweep;
    public int centerX;
    public Bitmap pointerBitmap;
    /**
     * Whether the big speed text is drawn; the handler toggles it only while speed is 120,
     * otherwise it is kept true.
     */
    public boolean blinkVisible;
    public final int clickIntervalMs;
    public Handler handler;
    public final int margin;
    public final int textColor;
    public final int tickLength;
    public final int tickWidth;
    public String unit;
    /**
     * Side length in pixels of the square view; 0 until the first onMeasure, after which it stays
     * fixed.
     */
    public int size;
    /**
     * Current speed in the current unit, capped at 120 by setSpeed; one unit of speed is two
     * degrees on the scale.
     */
    public int speed;
    /**
     * Signal strength in steps of five raw units; -1 is a start value no real level equals, so the
     * first setWeakSignal call always takes effect.
     */
    public int signalLevel;

    /**
     * Receives taps: index 0 for the top-right connection area, 1 for the voice icon.
     */
    public interface WheelClickListener {
        void onWheelClick(VWheel wheel, int i);
    }

    /**
     * Both constructors set the same constants and then call initView, which starts the
     * weak-signal pulse at once.
     */
    public VWheel(Context context) {
        super(context);
        this.backgroundColor = Color.parseColor("#2b2b2b");
        this.inactiveTickColor = Color.parseColor("#707070");
        this.activeColor = Color.parseColor("#16b106");
        this.textColor = Color.parseColor("#fefefe");
        this.dimColor = Color.parseColor("#A0A0A0");
        this.margin = DisplayUtil.dpToPx(getContext(), 10.0f);
        this.tickWidth = DisplayUtil.dpToPx(getContext(), 4.0f);
        this.tickLength = this.tickWidth * 4;
        this.defaultLevel = 1;
        this.blinkVisible = true;
        this.unit = "mph";
        this.signalLevel = -1;
        this.clickIntervalMs = 500;
        initView();
    }

    public VWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.backgroundColor = Color.parseColor("#2b2b2b");
        this.inactiveTickColor = Color.parseColor("#707070");
        this.activeColor = Color.parseColor("#16b106");
        this.textColor = Color.parseColor("#fefefe");
        this.dimColor = Color.parseColor("#A0A0A0");
        this.margin = DisplayUtil.dpToPx(getContext(), 10.0f);
        this.tickWidth = DisplayUtil.dpToPx(getContext(), 4.0f);
        this.tickLength = this.tickWidth * 4;
        this.defaultLevel = 1;
        this.blinkVisible = true;
        this.unit = "mph";
        this.signalLevel = -1;
        this.clickIntervalMs = 500;
        initView();
    }

    /**
     * Prepares the shared Paint, the blink handler and the starting signal state; setWeakSignal(0)
     * yields level 0, which differs from the -1 start and so begins the pulse.
     */
    public final void initView() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // Toggles the speed text every 200 ms while the speed is at its maximum
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each handled message posts the next one, so a single sendEmptyMessage(1) starts
                // a loop that runs until removeMessages(1).
                if (msg.what == 1) {
                    blinkVisible = !blinkVisible;
                    invalidate();
                    handler.sendEmptyMessageDelayed(1, 200L);
                }
            }
        };
        setWeakSignal(0);
    }

    public int getSpeed() {
        return this.speed;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing the shader first keeps the bitmaps from being drawn through a gradient.
        this.paint.setShader(null);
        canvas.drawColor(this.backgroundColor);
        canvas.drawBitmap(this.dialBitmap, this.margin, this.margin, this.paint);
        canvas.drawBitmap(this.pointerBitmap, this.centerX - (this.pointerBitmap.getWidth() / 2), this.centerY - (this.pointerBitmap.getHeight() / 2), this.paint);
        canvas.drawBitmap(this.pointerShadowBitmap, this.centerX - (this.pointerShadowBitmap.getWidth() / 2), this.centerY - (this.pointerShadowBitmap.getHeight() / 2), this.paint);
        // The connection icon sits top-right, inset by size/15 from the top and right edges.
        if (this.con == 0) {
            canvas.drawBitmap(this.conIcon0, (this.size - (this.size / 15)) - this.conIcon0.getWidth(), this.size / 15, this.paint);
        } else if (this.con == 1) {
            canvas.drawBitmap(this.conIcon1, (this.size - (this.size / 15)) - this.conIcon1.getWidth(), this.size / 15, this.paint);
        } else if (this.con == 2) {
            canvas.drawBitmap(this.conIcon2, (this.size - (this.size / 15)) - this.conIcon2.getWidth(), this.size / 15, this.paint);
        }
        // Levels 0 and 1 draw the pulsing weak icon; from level 2 the plain icon plus four arcs
        // show the strength.
        if (this.signalLevel < 2) {
            this.paint.setAlpha(this.signalAlpha);
            canvas.drawBitmap(this.weakSignalBitmap, this.size / 15, (this.size - (this.size / 15)) - (this.margin * 2), this.paint);
        } else {
            canvas.drawBitmap(this.signalBitmap, this.size / 15, (this.size - (this.size / 15)) - (this.margin * 2), this.paint);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(4.0f);
            int offsetStep = DisplayUtil.dpToPx(getContext(), 4.0f);
            // Arc i grows outward by i*offsetStep on every side and turns green when i <
            // signalLevel - 1: at level 3, arcs 0 and 1 are green and 2 and 3 dim, and from level
            // 5 all four are green.
            for (int i = 0; i < 4; i++) {
                this.paint.setColor(i < this.signalLevel - 1 ? this.activeColor : this.dimColor);
                RectF rect = new RectF((this.size / 15) - (i * offsetStep), (this.size - (this.size / 15)) - (this.margin * 2) - (i * offsetStep), (this.size / 15) + this.signalBitmap.getWidth() + (i * offsetStep), ((this.size - (this.size / 15)) - (this.margin * 2)) + this.signalBitmap.getHeight() + (i * offsetStep));
                canvas.drawArc(rect, 295.0f, 40.0f, false, this.paint);
            }
        }
        // Restores FILL and full alpha after the signal branch changed them.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAlpha(255);
        canvas.drawBitmap(this.enableVoice ? this.voiceOnBitmap : this.voiceOffBitmap, this.size / 15, this.size / 15, this.paint);
        // Scale ticks: long ones every 20 degrees, short ones in between; short ticks above the speed are dimmed
        for (int tickAngle = 40; tickAngle <= 320; tickAngle += 4) {
            int remainder = tickAngle % 20;
            int strokeWidth = this.tickWidth;
            if (remainder != 0) {
                strokeWidth /= 2;
            }
            this.paint.setStrokeWidth(strokeWidth);
            // Speed s maps to tick angle 40 + 2s, so at speed 30 the short ticks through 100 stay
            // green and those from 104 on turn gray; long ticks are always green.
            this.paint.setColor(remainder != 0 && this.speed * 2 + 40 < tickAngle ? this.inactiveTickColor : this.activeColor);
            canvas.save();
            canvas.rotate(tickAngle, this.centerX, this.centerY);
            // Each line points straight down from the centre on the rotated canvas, so tick angles
            // run clockwise from the bottom; long ticks span tickLength up to the ring edge size -
            // padding, short ones only its inner half.
            canvas.drawLine(this.centerX, (this.size - this.padding) - this.tickLength, this.centerX, (this.size - this.padding) + (remainder == 0 ? 0 : -(this.tickLength / 2)), this.paint);
            canvas.restore();
        }
        this.paint.setColor(this.textColor);
        this.paint.setFakeBoldText(false);
        this.paint.setTextSize(DisplayUtil.dpToPx(getContext(), 18.0f));
        this.paint.setTextAlign(Paint.Align.CENTER);
        Rect textBounds = new Rect();
        // The bounds of "000" set the label radius and vertical centring, so every label is placed
        // as if three digits wide.
        this.paint.getTextBounds("000", 0, 3, textBounds);
        for (int labelAngle = 0; labelAngle <= 360; labelAngle += 4) {
            // Labels go every 20 degrees, measured clockwise from the top, skipping the 160 to 200
            // gap at the bottom.
            if ((labelAngle < 160 || labelAngle > 200) && labelAngle % 20 == 0) {
                // The radius is half of the ring's diameter after three tick lengths and one label
                // width are taken off.
                int textCenterX = (int) (this.centerX + ((((this.size - (this.padding * 2)) - (this.tickLength * 3)) - textBounds.width()) / 2) * Math.cos(Math.toRadians(labelAngle) - Math.PI / 2));
                int textCenterY = (int) (this.centerY + ((((this.size - (this.padding * 2)) - (this.tickLength * 3)) - textBounds.width()) / 2) * Math.sin(Math.toRadians(labelAngle) - Math.PI / 2));
                // Angles 0 to 140 show (angle + 140)/2 and 220 to 360 show (angle - 220)/2: 220
                // reads 0, 260 reads 20, 0 and 360 both read 70 at the top, and 140 reads 140.
                // This matches the ticks, since tick angle t from the bottom is label angle t +
                // 180.
                String speedText = "" + (((labelAngle < 0 || labelAngle > 140) ? (labelAngle < 220 || labelAngle > 360) ? labelAngle : labelAngle - 220 : labelAngle + 140) / 2);
                // Pads to three characters; a single digit gains a space on both sides, two digits
                // one trailing space.
                if (speedText.length() == 1) {
                    speedText = " " + speedText + " ";
                } else if (speedText.length() == 2) {
                    speedText = speedText + " ";
                }
                canvas.drawText(speedText, textCenterX, textCenterY + (textBounds.height() / 2), this.paint);
            }
        }
        canvas.save();
        int startAngle = 0;
        // The wedge grows with speed until 2*speed reaches arcMax, then keeps 45 degrees and
        // slides: at speed 10 the sweep is 20 from offset 0, at speed 60 it is 45 from offset 75.
        if (this.speed * 2 < this.arcMax) {
            this.arcSweep = this.speed * 2;
        } else {
            this.arcSweep = this.arcMax;
            startAngle = (this.speed * 2) - this.arcSweep;
        }
        // drawArc counts from three o'clock, 90 degrees ahead of the tick angles, so 129.25 plus
        // the 1-degree start puts the wedge's leading edge at 130.25 + 2*speed, next to tick 40 +
        // 2*speed.
        canvas.rotate(129.25f + startAngle, this.centerX, this.centerY);
        RectF rectF = new RectF(this.padding, this.padding, this.size - this.padding, this.size - this.padding);
        // The gradient is laid out in the rotated canvas, running from transparent at the wedge's
        // start toward green as the angle grows, so the wedge gets more opaque toward its leading
        // edge.
        SweepGradient sweepGradient = new SweepGradient(this.centerX, this.centerY, Color.TRANSPARENT, Color.GREEN);
        this.paint.setShader(sweepGradient);
        canvas.drawArc(rectF, 1, this.arcSweep, true, this.paint);
        canvas.restore();
        this.paint.setShader(null);
        this.paint.setColor(this.textColor);
        this.paint.setTextSize(DisplayUtil.dpToPx(getContext(), 60.0f));
        this.paint.setTextAlign(Paint.Align.CENTER);
        String speedString = "" + this.speed;
        this.paint.getTextBounds(speedString, 0, speedString.length(), textBounds);
        this.paint.setFakeBoldText(true);
        if (this.speedTextOffset == 0) {
            this.speedTextOffset = textBounds.height() / 3;
        }
        // While blinking at 120, alternate frames leave out the number but still draw the unit.
        if (this.blinkVisible) {
            canvas.drawText(speedString, this.centerX, this.centerY + this.speedTextOffset, this.paint);
        }
        this.paint.setColor(this.dimColor);
        this.paint.setFakeBoldText(false);
        this.paint.setTextSize(DisplayUtil.dpToPx(getContext(), 18.0f));
        String text = "mph".equals(this.unit) ? "mph" : "Km/h";
        this.paint.getTextBounds(text, 0, text.length(), textBounds);
        // The unit label sits two of its own text heights below the speed baseline.
        canvas.drawText(text, this.centerX, this.centerY + this.speedTextOffset + textBounds.height() * 2, this.paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the width spec only on the first pass and the view is made square;
        // later passes with another width keep the first size.
        if (this.size == 0) {
            this.size = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        this.centerY = this.size / 2;
        this.centerX = this.size / 2;
        // Bitmaps are decoded and scaled only once, keyed on dialBitmap being null.
        if (this.dialBitmap == null) {
            this.dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_dial);
            this.pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pointer);
            this.pointerShadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pointer_shadow);
            this.conIcon1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_noasu);
            this.conIcon2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_noasu);
            this.conIcon0 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connected);
            this.voiceOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_voice_off);
            this.voiceOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_voice_on);
            // With size 800 and a 30 px margin, the dial becomes 740 square, the pointer and its
            // shadow 647 (seven eighths, truncated), and padding 92.
            this.dialBitmap = scaleBitmap(this.dialBitmap, this.size - (this.margin * 2), this.size - (this.margin * 2));
            this.pointerBitmap = scaleBitmap(this.pointerBitmap, (this.dialBitmap.getWidth() * 7) / 8, (this.dialBitmap.getWidth() * 7) / 8);
            this.pointerShadowBitmap = scaleBitmap(this.pointerShadowBitmap, this.pointerBitmap.getWidth(), this.pointerBitmap.getHeight());
            // The connection icons are halved; the voice and signal bitmaps keep their decoded
            // size.
            this.conIcon1 = scaleBitmap(this.conIcon1, this.conIcon1.getWidth() / 2, this.conIcon1.getHeight() / 2);
            this.conIcon2 = scaleBitmap(this.conIcon2, this.conIcon2.getWidth() / 2, this.conIcon2.getHeight() / 2);
            this.conIcon0 = scaleBitmap(this.conIcon0, this.conIcon0.getWidth() / 2, this.conIcon0.getHeight() / 2);
            this.weakSignalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gps_weak_blink);
            this.signalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gps_signal);
        }
        this.padding = this.dialBitmap.getWidth() / 8;
        setMeasuredDimension(this.size, this.size);
    }

    /**
     * Stretches src to the given width and height by independent scale factors with filtering;
     * 200x100 to 100x100 scales x by 0.5 and y by 1.
     */
    public static Bitmap scaleBitmap(Bitmap src, float newWidth, float newHeight) {
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(newWidth / width, newHeight / height);
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A tap counts only if the release comes within clickIntervalMs of the press.
            case MotionEvent.ACTION_DOWN:
                this.lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Only quick taps with a listener set are tested; the connection area, the
                // top-right square one third of the size on each side, is checked before the voice
                // icon's box.
                if (System.currentTimeMillis() - this.lastTouchTime < this.clickIntervalMs && this.clickListener != null) {
                    Rect connectionRect = new Rect((this.size * 2) / 3, 0, this.size, this.size / 3);
                    if (connectionRect.contains((int) event.getX(), (int) event.getY())) {
                        this.clickListener.onWheelClick(this, 0);
                        Logger.log("点击了他");
                        return true;
                    }
                    // The voice hit box uses the voice-off bitmap's size at the same size/15 inset
                    // where onDraw places either voice icon.
                    Rect voiceRect = new Rect(this.size / 15, this.size / 15, (this.size / 15) + this.voiceOffBitmap.getWidth(), (this.size / 15) + this.voiceOffBitmap.getHeight());
                    if (voiceRect.contains((int) event.getX(), (int) event.getY())) {
                        this.clickListener.onWheelClick(this, 1);
                        Logger.log("点击了声音按钮");
                        return true;
                    }
                }
                this.lastTouchTime = System.currentTimeMillis();
                break;
        }
        return true;
    }

    public void setCon(int con) {
        this.con = con;
        invalidate();
    }

    public void setEnableVoice(boolean enableVoice) {
        this.enableVoice = enableVoice;
        invalidate();
    }

    /**
     * Returning early on an unchanged value also keeps repeated calls with 120 from posting a
     * second blink loop, which would double the toggle rate.
     */
    public void setSpeed(int speed) {
        if (speed > 120) {
            speed = 120;
        }
        if (this.speed == speed) {
            return;
        }
        Logger.log("设置速度:" + speed);
        this.speed = speed;
        // Reaching 120 starts the blink loop; any lower speed stops it and forces the text
        // visible, so it cannot stay hidden.
        if (speed == 120) {
            this.handler.sendEmptyMessage(1);
        } else {
            this.blinkVisible = true;
            this.handler.removeMessages(1);
        }
        invalidate();
    }

    public void setUni(String unit) {
        if (this.unit.equals(unit)) {
            return;
        }
        // The current speed is converted into the new unit and truncated, then set through
        // setSpeed so the 120 cap and its blink still hold. For example, 100 km/h becomes 62 mph.
        // Any unit other than "mph" is treated as km/h.
        if ("mph".equals(unit)) {
            setSpeed((int) (this.speed * 0.6214f));
        } else {
            setSpeed((int) (this.speed * 1.6093f));
        }
        this.unit = unit;
        invalidate();
    }

    /**
     * Integer division buckets the raw value into levels of five: 7 gives 1 (weak, pulsing) and 12
     * gives 2 (strong, arcs shown).
     */
    public void setWeakSignal(int weakSignal) {
        int level = weakSignal / 5;
        if (level == this.signalLevel) {
            return;
        }
        this.signalLevel = level;
        if (level < 2) {
            // A running pulse is cancelled before a new one replaces it, as when moving from level
            // 0 to level 1.
            if (this.weakSignalAnimator != null) {
                this.weakSignalAnimator.cancel();
            }
            // The alpha pulses from 50 to 255 and back every 800 ms, forever.
            this.weakSignalAnimator = ValueAnimator.ofInt(50, 255);
            this.weakSignalAnimator.setDuration(800L);
            this.weakSignalAnimator.setRepeatMode(ValueAnimator.REVERSE);
            this.weakSignalAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.weakSignalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    signalAlpha = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
            this.weakSignalAnimator.start();
        } else {
            // Full alpha keeps later frames from inheriting a faded value from the stopped pulse.
            this.signalAlpha = 255;
            if (this.weakSignalAnimator != null && this.weakSignalAnimator.isRunning()) {
                this.weakSignalAnimator.cancel();
            }
        }
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The blink loop and the pulse would otherwise keep running and hold the view.
        this.handler.removeMessages(1);
        if (this.weakSignalAnimator != null) {
            this.weakSignalAnimator.cancel();
        }
    }

    /**
     * Passing null turns tap handling off, since onTouchEvent checks the listener before testing
     * any hit box.
     */
    public void setiClick(WheelClickListener listener) {
        this.clickListener = listener;
    }
}
