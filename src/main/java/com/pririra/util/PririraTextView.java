/*
 * Draws its text one page at a time, where a page is as many wrapped lines as fit in the padded
 * height, and can turn pages on a timer. paginate splits the text at newlines, wraps each piece
 * with the paint's breakText and groups the wrapped lines into the pages list; it runs on measure,
 * on width changes and on text changes. onDraw paints only pages[pageIndex], one row at a time.
 * With auto scroll on, each draw restarts a PririraPageTimer, and that timer advances the shared
 * pageIndex and invalidates the view.
 */
package com.pririra.util;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class PririraTextView extends TextView {
  private static final byte[] encodedSeparator = {17, -83, -128, -67};
  private boolean autoPageScroll = false;
  private PririraPageTimer autoScrollTimer = null;
  private long autoScrollInterval = 0;
  /**
   * Package-private so PririraPageTimer can advance it; reset to 0 whenever the text changes.
   */
  int pageIndex = 0;
  /**
   * Raw list of String pages; the last entry holds the leftover lines and can be empty.
   */
  ArrayList pages = new ArrayList();
  private TextPaint paint;
  private int pageHeight = 0;
  private int pageWidth = 0;
  private float lineSpacingExtra = 0;
  private float lineSpacingMultiplier = 0;

  public PririraTextView(Context context) {
    super(context);
  }

  public PririraTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // Splits the text into pages of as many lines as fit the view height.
  private int paginate(String text, int width, int height) {
    // Copies the widget's current color and size into the paint that onDraw uses directly instead
    // of TextView's own layout.
    paint = getPaint();
    paint.setColor(getTextColors().getDefaultColor());
    paint.setTextSize(getTextSize());

    // With zero width nothing is split and pages keeps its previous contents.
    if (width > 0) {
      width -= getPaddingLeft() + getPaddingRight();

      String separator = "\n";
      String[] lines = text.split(separator);

      pages.clear();

      int lineCount = 0;
      text = "";

      pageWidth = width;
      pageHeight = height - (getPaddingTop() + getPaddingBottom());

      // At least one line per page, even when the view is shorter than one line.
      int linePerPage = Math.max(1, pageHeight / getLineHeight());

      for (int i = 0; i < lines.length; i++) {
        String line = lines[i];
        int count;

        do {
          // breakText returns how many leading characters fit in width, and 0 once the piece is
          // used up, which ends the loop.
          count = paint.breakText(line, true, width, null);

          if (count > 0) {
            text += line.substring(0, count) + separator;
            line = line.substring(count);
            lineCount += 1;
            if (lineCount % linePerPage == 0) {
              pages.add(text);
              text = "";
            }
          }
        } while (count > 0);

        // Text is left here only when not even one character fits the width; the remainder is then
        // kept as one line.
        if (line.length() > 0) {
          text += line;
          lineCount += 1;
          if (lineCount % linePerPage == 0) {
            pages.add(text);
            text = "";
          }
        }

        height += getPaddingTop() + getPaddingBottom();
      }

      // Adds the partial last page even when it is empty, so after a split pages holds at least
      // one entry.
      pages.add(text);
    } else {
      height += getPaddingTop() + getPaddingBottom();
    }

    // onMeasure uses this value only when the measure spec gives a height of 0.
    return height;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The first baseline sits one line height below the top padding, and each later row steps down
    // by line height plus the extra spacing.
    float row = getPaddingTop() + getLineHeight();
    float rowHeight = getLineHeight() + lineSpacingExtra;

    // Throws if pages is still empty, or if a new size left fewer pages than pageIndex.
    String[] lines = ((String) pages.get(pageIndex)).split("\n");

    for (int i = 0; i < lines.length; i++) {
      canvas.drawText(lines[i], getPaddingLeft(), row, paint);
      row += rowHeight;
    }

    // With a single page the timer is never started, so short texts stay still.
    if (pages.size() != 1) {
      if (autoPageScroll) {
        // autoPageScroll is true only after setAutoPageScroll created the timer, so it is set
        // here. Cancelling before starting restarts the full interval, so any redraw, including
        // the one a page turn triggers, pushes the next turn one interval later.
        autoScrollTimer.cancel();
        autoScrollTimer.start();
      }
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);

    // Rebuilds the pages from the full text on every measure pass.
    int size = paginate(getText().toString(), width, height);

    if (height == 0) height = size;

    setMeasuredDimension(width, height);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Only a width change repaginates here; a change in height alone keeps the old pages.
    if (w != oldw) {
      paginate(getText().toString(), w, h);
    }
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    paginate(text.toString(), getWidth(), getHeight());
    // Reset after paginate so the index points into the newly built list.
    pageIndex = 0;
  }

  /**
   * Takes the interval in seconds: 0 or less turns auto scroll off, while 5 gives a timer whose
   * total and tick interval are both 5000 ms.
   */
  public void setAutoPageScroll(boolean enable, int second) {
    autoPageScroll = enable;

    if (enable) {
      if (second <= 0) {
        autoPageScroll = false;
      } else {
        autoScrollInterval = second * 1000;

        autoScrollTimer =
            new PririraPageTimer(this, autoScrollInterval, autoScrollInterval, this);
      }
    }
  }

  @Override
  public void setLineSpacing(float add, float mult) {
    super.setLineSpacing(add, mult);
    lineSpacingExtra = add;
    lineSpacingMultiplier = mult;
  }

  /**
   * An overload taking String, separate from TextView's setText(CharSequence); besides resetting
   * to the first page, it cancels a pending page turn.
   */
  public void setText(String text) {
    super.setText(text);
    pageIndex = 0;

    if (autoScrollTimer != null) {
      autoScrollTimer.cancel();
    }
  }
}
