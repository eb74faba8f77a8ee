package ace.astrosoft_hindi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A rasi chart on screen, in the chart styles that pdfactivity prints (defstyle 0 North, 2 East,
 * anything else South): the style's lines and twelve text cells, child s holding sign s. South and
 * East cells are fixed per sign; North cells are houses counted from the ascendant's sign and show
 * the sign number first.
 */
public class chartview extends FrameLayout {

    // x, y, width and height of each cell in eighths of the side: North by house, South and East by sign
    private static final int[][] CELLS = {
            {3,1,2,2, 1,0,2,1, 0,1,1,2, 1,3,2,2, 0,5,1,2, 1,7,2,1, 3,5,2,2, 5,7,2,1, 7,5,1,2, 5,3,2,2, 7,1,1,2, 5,0,2,1},
            {2,0,2,2, 4,0,2,2, 6,0,2,2, 6,2,2,2, 6,4,2,2, 6,6,2,2, 4,6,2,2, 2,6,2,2, 0,6,2,2, 0,4,2,2, 0,2,2,2, 0,0,2,2},
            {3,0,2,3, 1,0,2,1, 0,1,1,2, 0,3,3,2, 0,5,1,2, 1,7,2,1, 3,5,2,3, 5,7,2,1, 7,5,1,2, 5,3,3,2, 7,1,1,2, 5,0,2,1}};
    // line ends x1, y1, x2, y2 in eighths, inside the outer frame
    private static final int[][] LINES = {
            {0,0,8,8, 0,8,8,0, 0,4,4,0, 4,0,8,4, 8,4,4,8, 4,8,0,4},
            {2,0,2,8, 6,0,6,8, 0,2,8,2, 0,6,8,6, 4,0,4,2, 4,6,4,8, 0,4,2,4, 6,4,8,4},
            {3,0,3,8, 5,0,5,8, 0,3,8,3, 0,5,8,5, 0,0,3,3, 8,0,5,3, 8,8,5,5, 0,8,3,5}};

    private final int style, side;
    private final Paint paint = new Paint();

    public chartview(Context context, commonactivity ca, int defstyle, int side) {
        super(context);
        style = defstyle == 0 || defstyle == 2 ? defstyle : 1;
        this.side = side;
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(255, 235, 156));
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        for (int s = 0; s < 12; s++) {
            TextView tv = new AppCompatTextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            ca.setTextFont(tv);
            // the font's size at most: a cell's text shrinks until every line of it fits the cell
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, (int) tv.getTextSize(), 1, TypedValue.COMPLEX_UNIT_PX);
            addView(tv);
        }
    }

    /** cells[s] is the text of sign s; asc is the ascendant's sign, the first house of a North chart. */
    public void show(String[] cells, int asc) {
        int u = side / 8;
        for (int s = 0; s < 12; s++) {
            int c = (style == 0 ? (s - asc + 12) % 12 : s) * 4;
            LayoutParams lp = new LayoutParams(CELLS[style][c + 2] * u, CELLS[style][c + 3] * u);
            lp.leftMargin = CELLS[style][c] * u;
            lp.topMargin = CELLS[style][c + 1] * u;
            TextView tv = (TextView) getChildAt(s);
            tv.setLayoutParams(lp);
            tv.setText(style == 0 ? (s + 1) + "\n" + cells[s] : cells[s]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float u = side / 8f;
        canvas.drawLine(0, 0, side, 0, paint);
        canvas.drawLine(side, 0, side, side, paint);
        canvas.drawLine(side, side, 0, side, paint);
        canvas.drawLine(0, side, 0, 0, paint);
        int[] l = LINES[style];
        for (int i = 0; i < l.length; i += 4)
            canvas.drawLine(l[i] * u, l[i + 1] * u, l[i + 2] * u, l[i + 3] * u, paint);
    }
}
