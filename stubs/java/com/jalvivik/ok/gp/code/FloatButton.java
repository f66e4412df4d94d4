// Stand-in for the OkSpin SDK's close button: a small dark round button with a white "X".
package com.jalvivik.ok.gp.code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class FloatButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatButton(Context context) {
        super(context);
    }

    public void setClickHandler(FloatClickListener listener) {
        setOnClickListener(view -> listener.onClose());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        float r = Math.min(x, y);
        paint.setColor(0x99000000);
        canvas.drawCircle(x, y, r, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(r / 6);
        float d = r / 2.5f;
        canvas.drawLine(x - d, y - d, x + d, y + d, paint);
        canvas.drawLine(x - d, y + d, x + d, y - d, paint);
    }
}
