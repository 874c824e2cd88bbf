// Stand-in for the ad SDK's banner view, which no registry here serves: while started it shows a
// placeholder, one solid bar with the word 広告; paused or stopped, it draws nothing.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ADG extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ADG(Context context) {
        super(context);
        setWillNotDraw(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void start() {
        setWillNotDraw(false);
        invalidate();
    }

    public void pause() {
        setWillNotDraw(true);
        invalidate();
    }

    public void stop() {
        setWillNotDraw(true);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                (int) (50 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.rgb(0x1A, 0x3A, 0x6B));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawText("広告", getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
