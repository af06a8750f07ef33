/*
 * Draws a filled trapezoid with one rounded end and optional centred text on top. Styled
 * attributes set the text, colours, size, slant angle and corner radius once in the constructor.
 * onSizeChanged stores the view size, and each onDraw rebuilds the shared Path from it, choosing
 * the left or right shape by direction, then fills it and draws the text.
 */
package com.talladex.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talladex.base.R;
import com.talladex.base.util.DisplayUtils;

/**
 * 梯形progressView
 */

public class TFLadderProgressView extends View {
    /**
     * 默认朝向
     */
    private final String defaultDirection = "left";

    /**
     * Set only in onSizeChanged, so they stay 0 and nothing visible is drawn until the view is
     * laid out.
     */
    private float width;
    private float height;

    /**
     * Overwritten in the constructor by the lad_direction attribute, which is null when not set;
     * null and left both pick the left shape, and any other value picks the right one.
     */
    private String direction = "left";
    /**
     * 梯形路径
     */
    private Path path = new Path();

    /**
     * 梯形的圆角角度
     */
    private float cornerRadius;

    /**
     * May become null from the attribute; onDraw skips the text when it is null or empty.
     */
    private String text = "";

    /**
     * 绘制工具
     */
    private Paint paint;

    /**
     * 梯形的角度
     * 90 --->_
     */
    private int angle;

    private int textColor = Color.parseColor("#ffffff");

    private int backgroundColor = Color.RED;

    private float textSize = 40.0f;

    public TFLadderProgressView(Context context) {
        this(context, null);
    }

    public TFLadderProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFLadderProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ladderView);
        text = typedArray.getString(R.styleable.ladderView_lad_text);
        direction = typedArray.getString(R.styleable.ladderView_lad_direction);
        textColor = typedArray.getColor(R.styleable.ladderView_lad_text_color, Color.WHITE);
        textSize = typedArray.getDimension(R.styleable.ladderView_lad_text_size,textSize);
        backgroundColor = typedArray.getColor(R.styleable.ladderView_lad_background_color,backgroundColor);
        angle = typedArray.getInt(R.styleable.ladderView_lad_angle,0);
        // A lad_round of 0 (or missing) means a 2 dp radius; any other value is taken in dp and
        // passed through DisplayUtils.dpToPx.
        float cornerRadius = typedArray.getFloat(R.styleable.ladderView_lad_round, 0);
        if (cornerRadius == 0) {
            this.cornerRadius = DisplayUtils.dpToPx(2);
        } else {
            this.cornerRadius = DisplayUtils.dpToPx(cornerRadius);
        }
        typedArray.recycle();

        this.paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);// 画笔颜色
        paint.setAntiAlias(true);//防止锯齿

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
    }

    public void buildLeftPath() {

        //左侧画圆角
        RectF rect = new RectF(0.0f, 0.0f, height /2, height);
        // Radius pairs go top-left, top-right, bottom-right, bottom-left, so only the left corners
        // of the cap rectangle, which is half the height wide, are rounded.
        float[] rds = new float[8];
        rds[0] = cornerRadius;
        rds[1] = cornerRadius;
        rds[2] = 0.0f;
        rds[3] = 0.0f;
        rds[4] = 0.0f;
        rds[5] = 0.0f;
        rds[6] = cornerRadius;
        rds[7] = cornerRadius;
        path.addRoundRect(rect,rds,Path.Direction.CCW);

        //画多边形路径
        path.moveTo(height/2, 0);
        path.lineTo(width, 0);
        // The bottom-right point is pulled in by height·tan(angle): with width 300, height 100 and
        // angle 45, x = 200, so the right edge slants from (300,0) to (200,100); angle 0 keeps a
        // vertical edge at x = 300.
        double pointX = width - height * Math.tan(Math.toRadians(angle));
        path.lineTo( (float) pointX, height);
        path.lineTo(height/2,height);
    }

    public void buildRightPath() {
        // Mirrors buildLeftPath: the cap rectangle sits at the right end with its right corners
        // rounded.
        RectF rect = new RectF( width - height/2,0.0f,  width, height);
        float[] rds = new float[8];
        rds[0] = 0.0f;
        rds[1] = 0.0f;
        rds[2] = cornerRadius;
        rds[3] = cornerRadius;
        rds[4] = cornerRadius;
        rds[5] = cornerRadius;
        rds[6] = 0.0f;
        rds[7] = 0.0f;
        path.addRoundRect(rect,rds,Path.Direction.CCW);
        // The top-left point starts at height·tan(angle); with height 100 and angle 45, the left
        // edge slants from (100,0) to (0,100).
        double pointX = height * Math.tan(Math.toRadians(angle));
        path.moveTo((float)pointX, 0);
        path.lineTo( width - height/2 , 0);
        path.lineTo( width - height/2,height);

        path.lineTo(0,height);
    }

    public void setLadderBackgroundColor(int color){
        backgroundColor = color;
        paint.setColor(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The path is shared across draws, so it is cleared before being rebuilt from the current
        // size, and closed afterwards to join the last point back to the first.
        this.path.reset();
        if (this.direction == null || this.direction.equals("left")) {
            this.buildLeftPath();
        } else {
            this.buildRightPath();
        }
        this.path.close();

        canvas.drawPath(this.path, paint);

        if (!TextUtils.isEmpty(this.text)) {
            this.drawText(canvas);
        }
    }

    public void drawText(Canvas canvas){

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(this.textSize);
        textPaint.setColor(textColor);
        //设置居中对齐
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect targetRect = new Rect(0, 0, (int)width, (int)height);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // top is negative and bottom positive, so shifting the centre by -(top+bottom)/2 centres
        // the glyph box: with centre 50, top -40 and bottom 10, the baseline is 50+20-5 = 65. The
        // text is centred on the whole view, not on the trapezoid.
        float baseLineY = targetRect.centerY() - top/2 - bottom/2;//基线中间点的y轴计算公式
        canvas.drawText(text,targetRect.centerX(),baseLineY,textPaint);
    }

}
