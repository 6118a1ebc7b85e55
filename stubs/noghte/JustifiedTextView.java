/*
 * Measures and draws text through two shared lists. wrap fills lines with each line's words and
 * paragraphEnds with whether that line closes a paragraph. onMeasure calls wrap, and onDraw calls
 * it again at the laid-out width. Height is the line count times font spacing plus lineSpacing.
 * Under an UNSPECIFIED width, the width is the whole text measured on one line. The direction
 * comes from the first strong character of the text and applies to every line.
 */
package noghte;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for noghte's JustifiedTextView, which no registry serves. It draws the layout's
 * android:text (android:textSize and android:textColor optional) wrapped at word breaks and
 * justified: each line's words are spread to fill the width, except the last line of a
 * paragraph. Right-to-left text is laid out from the right edge, one word run at a time.
 */
public class JustifiedTextView extends View {

    // Sorted by attribute id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int lineSpacing;
    private final List<String[]> lines = new ArrayList<String[]>();
    private final List<Boolean> paragraphEnds = new ArrayList<Boolean>();

    public JustifiedTextView(Context context) {
        this(context, null);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        paint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics())));
        paint.setColor(a.getColor(1, Color.BLACK));
        CharSequence t = a.getText(2);
        a.recycle();
        if (t != null) {
            text = t.toString();
        }
    }

    /** Extra pixels between lines. */
    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
        invalidate();
    }

    public void setTypeFace(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    private float lineHeight() {
        return paint.getFontSpacing() + lineSpacing;
    }

    /** Breaks the text into lines no wider than width; a word wider than that gets a line alone. */
    private void wrap(float width) {
        lines.clear();
        paragraphEnds.clear();
        float space = paint.measureText(" ");
        for (String paragraph : text.split("\n")) {
            List<String> line = new ArrayList<String>();
            float used = 0;
            for (String word : paragraph.trim().split("\\s+")) {
                float w = paint.measureText(word);
                if (!line.isEmpty() && used + space + w > width) {
                    lines.add(line.toArray(new String[0]));
                    paragraphEnds.add(false);
                    line.clear();
                    used = 0;
                }
                used += (line.isEmpty() ? 0 : space) + w;
                line.add(word);
            }
            lines.add(line.toArray(new String[0]));
            paragraphEnds.add(true);
        }
    }

    private boolean isRtl() {
        for (int i = 0; i < text.length(); i++) {
            byte d = Character.getDirectionality(text.charAt(i));
            if (d == Character.DIRECTIONALITY_RIGHT_TO_LEFT || d == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                return true;
            }
            if (d == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) Math.ceil(paint.measureText(text)) + getPaddingLeft() + getPaddingRight();
        }
        wrap(width - getPaddingLeft() - getPaddingRight());
        int height = (int) Math.ceil(lines.size() * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        wrap(width);
        boolean rtl = isRtl();
        float space = paint.measureText(" ");
        float y = getPaddingTop() - paint.getFontMetrics().ascent;
        for (int i = 0; i < lines.size(); i++) {
            String[] words = lines.get(i);
            float sum = 0;
            for (String word : words) {
                sum += paint.measureText(word);
            }
            float gap = space;
            if (!paragraphEnds.get(i) && words.length > 1) {
                gap = (width - sum) / (words.length - 1);
            }
            float x = rtl ? getWidth() - getPaddingRight() : getPaddingLeft();
            for (String word : words) {
                float w = paint.measureText(word);
                if (rtl) {
                    x -= w;
                    canvas.drawText(word, x, y, paint);
                    x -= gap;
                } else {
                    canvas.drawText(word, x, y, paint);
                    x += w + gap;
                }
            }
            y += lineHeight();
        }
    }
}
